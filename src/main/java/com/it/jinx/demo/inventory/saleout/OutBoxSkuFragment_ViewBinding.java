/*
 * Finds the fragment's ListView by id in the inflated view and stores it in mList; unbind clears
 * it and throws if called twice. The fragment's ButterKnife.bind(this, view) creates it, and
 * onDestroyView calls unbind.
 */
package com.it.jinx.demo.inventory.saleout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class OutBoxSkuFragment_ViewBinding implements Unbinder {
  private OutBoxSkuFragment target;

  @UiThread
  public OutBoxSkuFragment_ViewBinding(OutBoxSkuFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutBoxSkuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
