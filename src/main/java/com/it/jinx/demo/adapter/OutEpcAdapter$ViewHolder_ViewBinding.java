/*
 * Connects the eight TextView fields of OutEpcAdapter.ViewHolder to the matching ids in an
 * item_out_epc row, and releases them. A lookup throws, naming the field, if its id is absent or
 * the view is not a TextView. unbind clears its target first, so only the first call succeeds.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class OutEpcAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OutEpcAdapter.ViewHolder target;

  @UiThread
  public OutEpcAdapter$ViewHolder_ViewBinding(OutEpcAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mStyle = Utils.findRequiredViewAsType(source, R.id.style, "field 'mStyle'", TextView.class);
    target.mColor = Utils.findRequiredViewAsType(source, R.id.color, "field 'mColor'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    // The field named for outbound status reads the view with id isOut. OutEpcAdapter also writes
    // inbound status into this same view when it is in its inbound mode.
    target.mIsOut = Utils.findRequiredViewAsType(source, R.id.isOut, "field 'mIsOut'", TextView.class);
    target.mDoCode = Utils.findRequiredViewAsType(source, R.id.do_code, "field 'mDoCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutEpcAdapter.ViewHolder target = this.target;
    // A repeated unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mStyle = null;
    target.mColor = null;
    target.mSize = null;
    target.mCode = null;
    target.mInfo = null;
    target.mIsOut = null;
    target.mDoCode = null;
  }
}
