/*
 * Binds the seven TextView fields of SaveCodeAdapter.ViewHolder, including the clickable do_code
 * view, to an item_save_code row, and nulls them in unbind. ButterKnife.bind in the holder's
 * constructor creates it, and the single target reference allows one unbind.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class SaveCodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SaveCodeAdapter.ViewHolder target;

  @UiThread
  public SaveCodeAdapter$ViewHolder_ViewBinding(SaveCodeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup throws, naming the field, if its id is missing or the view is not a TextView.
    // This also covers mDoCode, which is used as a tap target.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mStyle = Utils.findRequiredViewAsType(source, R.id.style, "field 'mStyle'", TextView.class);
    target.mColor = Utils.findRequiredViewAsType(source, R.id.color, "field 'mColor'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
    target.mIsIn = Utils.findRequiredViewAsType(source, R.id.is_in, "field 'mIsIn'", TextView.class);
    target.mDoCode = Utils.findRequiredViewAsType(source, R.id.do_code, "field 'mDoCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveCodeAdapter.ViewHolder target = this.target;
    // Once unbind has run, target is null, so any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mStyle = null;
    target.mColor = null;
    target.mSize = null;
    target.mCode = null;
    target.mIsIn = null;
    target.mDoCode = null;
  }
}
