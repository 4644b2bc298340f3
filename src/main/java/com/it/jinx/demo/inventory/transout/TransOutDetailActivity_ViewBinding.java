/*
 * Connects the top bar, list, scan button and bill label of TransOutDetailActivity to their layout
 * ids, and clears them again on unbind. The single-argument constructor binds from the activity's
 * decor view.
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
import com.it.jinx.demo.view.TopBar;

public class TransOutDetailActivity_ViewBinding implements Unbinder {
  private TransOutDetailActivity target;

  @UiThread
  public TransOutDetailActivity_ViewBinding(TransOutDetailActivity target) {
    // The window's decor view is the root of the whole content, so every bound id is searched
    // within it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransOutDetailActivity_ViewBinding(TransOutDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or has another view type, so binding stops at the
    // first missing view.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.mToScan = Utils.findRequiredViewAsType(source, R.id.toScan, "field 'mToScan'", TextView.class);
    target.mBill = Utils.findRequiredViewAsType(source, R.id.bill, "field 'mBill'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransOutDetailActivity target = this.target;
    // Calling unbind a second time throws, because the target was already cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.listView = null;
    target.mToScan = null;
    target.mBill = null;
  }
}
