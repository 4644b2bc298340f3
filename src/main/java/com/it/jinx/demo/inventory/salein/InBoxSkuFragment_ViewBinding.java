/*
 * Binds InBoxSkuFragment's single list view from the inflated view passed to the constructor.
 * unbind clears it, and a second unbind call throws.
 */
package com.it.jinx.demo.inventory.salein;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class InBoxSkuFragment_ViewBinding implements Unbinder {
  private InBoxSkuFragment target;

  @UiThread
  public InBoxSkuFragment_ViewBinding(InBoxSkuFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InBoxSkuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
