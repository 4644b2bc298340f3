/*
 * Binds the list and the sale-out button of a TransOutSkuFragment to its fields by resource id,
 * and nulls them on unbind. There is only the two-argument constructor, so the caller passes the
 * fragment's inflated root view.
 */
package com.it.jinx.demo.inventory.transout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class TransOutSkuFragment_ViewBinding implements Unbinder {

  private TransOutSkuFragment target;

  @UiThread public TransOutSkuFragment_ViewBinding(TransOutSkuFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mSaleOut =
        Utils.findRequiredViewAsType(source, R.id.sale_out, "field 'mSaleOut'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    TransOutSkuFragment target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mSaleOut = null;
  }
}
