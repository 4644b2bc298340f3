/*
 * Binds the top bar, the list, the scan button and the bill label of a PickOutDetailActivity to
 * its fields, and clears them on unbind. The one-argument constructor searches the activity's
 * whole window. The two-argument one searches any given view.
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
import com.it.jinx.demo.view.TopBar;

public class PickOutDetailActivity_ViewBinding implements Unbinder {
  private PickOutDetailActivity target;

  @UiThread
  public PickOutDetailActivity_ViewBinding(PickOutDetailActivity target) {
    // The window's decor view is the root of everything set by setContentView, so every id in the
    // activity layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickOutDetailActivity_ViewBinding(PickOutDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong view class, so binding fails at
    // once rather than leaving a null field.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.mToScan = Utils.findRequiredViewAsType(source, R.id.toScan, "field 'mToScan'", TextView.class);
    target.mBill = Utils.findRequiredViewAsType(source, R.id.bill, "field 'mBill'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickOutDetailActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.listView = null;
    target.mToScan = null;
    target.mBill = null;
  }
}
