/*
 * Connects PickOutWareActivity's bound fields to views looked up by id, and clears them again. The
 * one-argument constructor searches the activity window's decor view. The two-argument one fills
 * all ten fields, and unbind nulls them so the activity no longer references those views. A
 * binding can be cleared only once.
 */
package com.it.jinx.demo.inventory.pickout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.JViewPager;
import com.it.jinx.demo.view.TopBar;

public class PickOutWareActivity_ViewBinding implements Unbinder {
  private PickOutWareActivity target;

  @UiThread
  public PickOutWareActivity_ViewBinding(PickOutWareActivity target) {
    // The decor view is the window's root, so every id in the content layout set by setContentView
    // can be reached from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickOutWareActivity_ViewBinding(PickOutWareActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is not of
    // the given class. A layout change therefore fails here rather than as a later null
    // dereference.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.mEpc = Utils.findRequiredViewAsType(source, R.id.epc, "field 'mEpc'", TextView.class);
    target.mSku = Utils.findRequiredViewAsType(source, R.id.sku, "field 'mSku'", TextView.class);
    target.mJvPager = Utils.findRequiredViewAsType(source, R.id.jv_pager, "field 'mJvPager'", JViewPager.class);
    target.mBill = Utils.findRequiredViewAsType(source, R.id.bill, "field 'mBill'", TextView.class);
    target.mWare = Utils.findRequiredViewAsType(source, R.id.ware, "field 'mWare'", TextView.class);
    target.mKh = Utils.findRequiredViewAsType(source, R.id.kh, "field 'mKh'", TextView.class);
    target.mSpQty = Utils.findRequiredViewAsType(source, R.id.sp_qty, "field 'mSpQty'", TextView.class);
    target.mCkQty = Utils.findRequiredViewAsType(source, R.id.ck_qty, "field 'mCkQty'", TextView.class);
    target.mYcQty = Utils.findRequiredViewAsType(source, R.id.yc_qty, "field 'mYcQty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickOutWareActivity target = this.target;
    // Clearing target before the fields means a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEpc = null;
    target.mSku = null;
    target.mJvPager = null;
    target.mBill = null;
    target.mWare = null;
    target.mKh = null;
    target.mSpQty = null;
    target.mCkQty = null;
    target.mYcQty = null;
  }
}
