/*
 * Attaches the six TextView fields of StoreAdapter.ViewHolder to the children of an item_sale row
 * and clears them on unbind; the holder's ButterKnife.bind call creates this binding by class
 * name.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class StoreAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoreAdapter.ViewHolder target;

  @UiThread
  public StoreAdapter$ViewHolder_ViewBinding(StoreAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each view is required; if an id is absent or not a TextView the bind stops with an error
    // naming the quoted field.
    target.mBill = Utils.findRequiredViewAsType(source, R.id.bill, "field 'mBill'", TextView.class);
    target.mKh = Utils.findRequiredViewAsType(source, R.id.kh, "field 'mKh'", TextView.class);
    target.mKd = Utils.findRequiredViewAsType(source, R.id.kd, "field 'mKd'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mZs = Utils.findRequiredViewAsType(source, R.id.zs, "field 'mZs'", TextView.class);
    target.mDs = Utils.findRequiredViewAsType(source, R.id.ds, "field 'mDs'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    StoreAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag: once unbind has nulled it, another call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBill = null;
    target.mKh = null;
    target.mKd = null;
    target.mTime = null;
    target.mZs = null;
    target.mDs = null;
  }
}
