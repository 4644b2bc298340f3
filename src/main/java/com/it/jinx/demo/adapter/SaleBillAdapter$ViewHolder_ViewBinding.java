/*
 * Binds the seven TextView fields of SaleBillAdapter.ViewHolder to the views of an inflated
 * item_sale_bill row, and clears them again in unbind. The constructor runs when the holder's
 * constructor calls ButterKnife.bind. Its only state is the target reference, so unbind can
 * succeed just once.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class SaleBillAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SaleBillAdapter.ViewHolder target;

  @UiThread
  public SaleBillAdapter$ViewHolder_ViewBinding(SaleBillAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view is not a
    // TextView, so a mismatched layout fails when the row is first inflated.
    target.mBill = Utils.findRequiredViewAsType(source, R.id.bill, "field 'mBill'", TextView.class);
    target.mKh = Utils.findRequiredViewAsType(source, R.id.kh, "field 'mKh'", TextView.class);
    target.mKd = Utils.findRequiredViewAsType(source, R.id.kd, "field 'mKd'", TextView.class);
    target.mZs = Utils.findRequiredViewAsType(source, R.id.zs, "field 'mZs'", TextView.class);
    target.mDs = Utils.findRequiredViewAsType(source, R.id.ds, "field 'mDs'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mShop = Utils.findRequiredViewAsType(source, R.id.shop, "field 'mShop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleBillAdapter.ViewHolder target = this.target;
    // target is nulled just below, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBill = null;
    target.mKh = null;
    target.mKd = null;
    target.mZs = null;
    target.mDs = null;
    target.mTime = null;
    target.mShop = null;
  }
}
