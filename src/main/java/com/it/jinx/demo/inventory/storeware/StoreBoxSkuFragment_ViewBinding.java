/*
 * Connects the list view field of StoreBoxSkuFragment to the view with that id inside the
 * fragment's inflated layout, and sets it back to null on unbind.
 */
package com.it.jinx.demo.inventory.storeware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class StoreBoxSkuFragment_ViewBinding implements Unbinder {
  private StoreBoxSkuFragment target;

  @UiThread
  public StoreBoxSkuFragment_ViewBinding(StoreBoxSkuFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreBoxSkuFragment target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
