/*
 * Binds the views of MirrorShopActivity's layout into the activity's fields and later clears them.
 * The one-argument constructor searches the activity's whole window; the two-argument one looks up
 * each id under the given root using Butter Knife's Utils, which throws if a required view is
 * missing. unbind() then nulls every bound field and may be called only once per binding.
 */
package com.it.jinx.demo.mirror;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class MirrorShopActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind() can reach the activity's fields; set to null by unbind() to mark the bindings
   * as cleared.
   */
  private MirrorShopActivity target;

  @UiThread
  public MirrorShopActivity_ViewBinding(MirrorShopActivity target) {
    // The window's decor view is the top of the activity's view tree, so every id in the
    // activity's layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MirrorShopActivity_ViewBinding(MirrorShopActivity target, View source) {
    this.target = target;

    target.mExit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'mExit'", TextView.class);
    target.mSweep = Utils.findRequiredViewAsType(source, R.id.sweep, "field 'mSweep'", TextView.class);
    target.mManual = Utils.findRequiredViewAsType(source, R.id.manual, "field 'mManual'", TextView.class);
    // These ids are looked up with findRequiredView, which requests no view type, unlike the typed
    // lookups around them.
    target.line = Utils.findRequiredView(source, R.id.scan_line, "field 'line'");
    target.line1 = Utils.findRequiredView(source, R.id.list_line, "field 'line1'");
    target.mListTv = Utils.findRequiredViewAsType(source, R.id.list_tv, "field 'mListTv'", TextView.class);
    target.mListSweep = Utils.findRequiredViewAsType(source, R.id.list_sweep, "field 'mListSweep'", TextView.class);
    target.mListManual = Utils.findRequiredViewAsType(source, R.id.list_manual, "field 'mListManual'", TextView.class);
    target.mGoodList = Utils.findRequiredViewAsType(source, R.id.good_list, "field 'mGoodList'", ListView.class);
    target.mPay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'mPay'", Button.class);
    target.mImgExit = Utils.findRequiredViewAsType(source, R.id.img_exit, "field 'mImgExit'", ImageView.class);
    target.mPayCar = Utils.findRequiredViewAsType(source, R.id.pay_car, "field 'mPayCar'", ImageView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", RelativeLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mBt = Utils.findRequiredView(source, R.id.bt, "field 'mBt'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MirrorShopActivity target = this.target;
    // A second unbind() on the same binding fails here, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer holds the activity once
    // unbinding starts.
    this.target = null;

    target.mExit = null;
    target.mSweep = null;
    target.mManual = null;
    target.line = null;
    target.line1 = null;
    target.mListTv = null;
    target.mListSweep = null;
    target.mListManual = null;
    target.mGoodList = null;
    target.mPay = null;
    target.mImgExit = null;
    target.mPayCar = null;
    target.mLlBottom = null;
    target.mLine = null;
    target.mBt = null;
  }
}
