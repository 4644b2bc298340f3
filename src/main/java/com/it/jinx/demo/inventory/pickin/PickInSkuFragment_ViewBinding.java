/*
 * Assigns the fragment's list and save button from the inflated view by id, failing on a missing
 * or mismatched view; unbind clears both fields.
 */
package com.it.jinx.demo.inventory.pickin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class PickInSkuFragment_ViewBinding implements Unbinder {
  private PickInSkuFragment target;

  @UiThread
  public PickInSkuFragment_ViewBinding(PickInSkuFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mSaleOut = Utils.findRequiredViewAsType(source, R.id.sale_out, "field 'mSaleOut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickInSkuFragment target = this.target;
    // target is nulled on the first call, so unbinding twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mSaleOut = null;
  }
}
