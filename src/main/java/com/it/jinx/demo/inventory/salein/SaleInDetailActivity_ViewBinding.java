/*
 * Finds the four views of SaleInDetailActivity by id and stores them in its fields; unbind clears
 * them again.
 */
package com.it.jinx.demo.inventory.salein;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;

public class SaleInDetailActivity_ViewBinding implements Unbinder {
  private SaleInDetailActivity target;

  @UiThread
  public SaleInDetailActivity_ViewBinding(SaleInDetailActivity target) {
    // With no source view given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleInDetailActivity_ViewBinding(SaleInDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has the wrong type, so a layout without
    // these ids cannot be bound.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.mToScan = Utils.findRequiredViewAsType(source, R.id.toScan, "field 'mToScan'", TextView.class);
    target.mBill = Utils.findRequiredViewAsType(source, R.id.bill, "field 'mBill'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleInDetailActivity target = this.target;
    // Allows a single unbind; a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.listView = null;
    target.mToScan = null;
    target.mBill = null;
  }
}
