/*
 * Binds the four annotated views of PickInDetailActivity into its fields, and clears them again in
 * unbind.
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
import com.it.jinx.demo.view.TopBar;

public class PickInDetailActivity_ViewBinding implements Unbinder {
  private PickInDetailActivity target;

  @UiThread
  public PickInDetailActivity_ViewBinding(PickInDetailActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView has to run before
    // binding, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickInDetailActivity_ViewBinding(PickInDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted text names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.mToScan = Utils.findRequiredViewAsType(source, R.id.toScan, "field 'mToScan'", TextView.class);
    target.mBill = Utils.findRequiredViewAsType(source, R.id.bill, "field 'mBill'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickInDetailActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.listView = null;
    target.mToScan = null;
    target.mBill = null;
  }
}
