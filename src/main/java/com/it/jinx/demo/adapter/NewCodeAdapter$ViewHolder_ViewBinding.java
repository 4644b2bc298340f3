/*
 * Connects the view fields of NewCodeAdapter.ViewHolder to the child views of an item_new_code
 * row, and clears them on unbind. Each field is found by id and cast to TextView. A missing id or
 * a view of another type throws an exception that names the field. unbind may run only once,
 * because it drops its target before nulling the fields.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class NewCodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewCodeAdapter.ViewHolder target;

  @UiThread
  public NewCodeAdapter$ViewHolder_ViewBinding(NewCodeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mStyle = Utils.findRequiredViewAsType(source, R.id.style, "field 'mStyle'", TextView.class);
    target.mColor = Utils.findRequiredViewAsType(source, R.id.color, "field 'mColor'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
    // The status field reads the view with id tv_in, not an id matching its own name, so renaming
    // either side must keep this pairing.
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.tv_in, "field 'mStatus'", TextView.class);
    target.mDoCode = Utils.findRequiredViewAsType(source, R.id.do_code, "field 'mDoCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCodeAdapter.ViewHolder target = this.target;
    // Guards against a double unbind: the first call sets target to null, so the second throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mStyle = null;
    target.mColor = null;
    target.mSize = null;
    target.mCode = null;
    target.mStatus = null;
    target.mDoCode = null;
  }
}
