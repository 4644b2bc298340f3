/*
 * Connects the @BindView fields of OutSkuFragment to views in its inflated layout, then clears
 * them again. OutSkuFragment calls unbind in onDestroyView.
 */
package com.it.jinx.demo.inventory.saleout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class OutSkuFragment_ViewBinding implements Unbinder {
  private OutSkuFragment target;

  @UiThread
  public OutSkuFragment_ViewBinding(OutSkuFragment target, View source) {
    this.target = target;

    // Each lookup is by id with a type check, and the field name is passed for use in the error
    // message.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mSaleOut = Utils.findRequiredViewAsType(source, R.id.sale_out, "field 'mSaleOut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutSkuFragment target = this.target;
    // A second unbind throws because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mSaleOut = null;
  }
}
