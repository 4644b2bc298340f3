/*
 * Assigns the fragment's list and out button from its inflated view, and releases them on unbind.
 */
package com.it.jinx.demo.inventory.pickout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class PickOutSkuFragment_ViewBinding implements Unbinder {
  private PickOutSkuFragment target;

  @UiThread
  public PickOutSkuFragment_ViewBinding(PickOutSkuFragment target, View source) {
    this.target = target;

    // Views are searched inside source; a missing or mistyped view throws, naming the field.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mSaleOut = Utils.findRequiredViewAsType(source, R.id.sale_out, "field 'mSaleOut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickOutSkuFragment target = this.target;
    // After the first unbind target is null, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mSaleOut = null;
  }
}
