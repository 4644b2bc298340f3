/*
 * Wires the activity's annotated view fields by resource id and clears them again on unbind. The
 * constructor looks up each view under a root view and assigns it to the matching field of the
 * target. unbind nulls those same fields and forgets the target, and it may run only once.
 */
package com.it.jinx.demo.inventory.newbill.trans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;

public class NewTransScanActivity_ViewBinding implements Unbinder {
  private NewTransScanActivity target;

  @UiThread
  public NewTransScanActivity_ViewBinding(NewTransScanActivity target) {
    // With only an activity given, the window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTransScanActivity_ViewBinding(NewTransScanActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of the wrong type fails here, and the error
    // text names the field given in the string.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.mWare1 = Utils.findRequiredViewAsType(source, R.id.ware1, "field 'mWare1'", TextView.class);
    target.mWare2 = Utils.findRequiredViewAsType(source, R.id.ware2, "field 'mWare2'", TextView.class);
    target.mUser = Utils.findRequiredViewAsType(source, R.id.user, "field 'mUser'", TextView.class);
    target.mBqs = Utils.findRequiredViewAsType(source, R.id.bqs, "field 'mBqs'", TextView.class);
    target.mSps = Utils.findRequiredViewAsType(source, R.id.sps, "field 'mSps'", TextView.class);
    target.mLlSp = Utils.findRequiredViewAsType(source, R.id.ll_sp, "field 'mLlSp'", LinearLayout.class);
    target.mSkus = Utils.findRequiredViewAsType(source, R.id.skus, "field 'mSkus'", TextView.class);
    target.mLlSku = Utils.findRequiredViewAsType(source, R.id.ll_sku, "field 'mLlSku'", LinearLayout.class);
    target.mYc = Utils.findRequiredViewAsType(source, R.id.yc, "field 'mYc'", TextView.class);
    target.mLlYc = Utils.findRequiredViewAsType(source, R.id.ll_yc, "field 'mLlYc'", LinearLayout.class);
    target.mKs = Utils.findRequiredViewAsType(source, R.id.ks, "field 'mKs'", TextView.class);
    target.mLlKs = Utils.findRequiredViewAsType(source, R.id.ll_ks, "field 'mLlKs'", LinearLayout.class);
    target.mEpc = Utils.findRequiredViewAsType(source, R.id.epc, "field 'mEpc'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
    target.mSku = Utils.findRequiredViewAsType(source, R.id.sku, "field 'mSku'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTransScanActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views. Any use of them after this
    // point gets null.
    target.mTopBar = null;
    target.mWare1 = null;
    target.mWare2 = null;
    target.mUser = null;
    target.mBqs = null;
    target.mSps = null;
    target.mLlSp = null;
    target.mSkus = null;
    target.mLlSku = null;
    target.mYc = null;
    target.mLlYc = null;
    target.mKs = null;
    target.mLlKs = null;
    target.mEpc = null;
    target.mCode = null;
    target.mSku = null;
  }
}
