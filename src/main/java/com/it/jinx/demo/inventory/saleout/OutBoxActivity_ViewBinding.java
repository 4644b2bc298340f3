/*
 * Connects each @BindView field of OutBoxActivity to the view with the matching id and clears
 * those fields again on unbind. The activity's ButterKnife.bind(this) call builds it with the
 * activity alone, so lookups start at the window's decor view. Only the fields listed here are
 * set; the pager is fetched by hand in onCreate.
 */
package com.it.jinx.demo.inventory.saleout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;

public class OutBoxActivity_ViewBinding implements Unbinder {
  private OutBoxActivity target;

  @UiThread
  public OutBoxActivity_ViewBinding(OutBoxActivity target) {
    // The one-argument form searches the whole window by passing the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutBoxActivity_ViewBinding(OutBoxActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain every id below.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.mBill = Utils.findRequiredViewAsType(source, R.id.bill, "field 'mBill'", TextView.class);
    target.mWare = Utils.findRequiredViewAsType(source, R.id.ware, "field 'mWare'", TextView.class);
    target.mKh = Utils.findRequiredViewAsType(source, R.id.kh, "field 'mKh'", TextView.class);
    target.mBqs = Utils.findRequiredViewAsType(source, R.id.bqs, "field 'mBqs'", TextView.class);
    target.mSps = Utils.findRequiredViewAsType(source, R.id.sps, "field 'mSps'", TextView.class);
    target.mLlSp = Utils.findRequiredViewAsType(source, R.id.ll_sp, "field 'mLlSp'", LinearLayout.class);
    target.mFbd = Utils.findRequiredViewAsType(source, R.id.fbd, "field 'mFbd'", TextView.class);
    target.mLlFbd = Utils.findRequiredViewAsType(source, R.id.ll_fbd, "field 'mLlFbd'", LinearLayout.class);
    target.mSkus = Utils.findRequiredViewAsType(source, R.id.skus, "field 'mSkus'", TextView.class);
    target.mLlSku = Utils.findRequiredViewAsType(source, R.id.ll_sku, "field 'mLlSku'", LinearLayout.class);
    target.mKs = Utils.findRequiredViewAsType(source, R.id.ks, "field 'mKs'", TextView.class);
    target.mLlKs = Utils.findRequiredViewAsType(source, R.id.ll_ks, "field 'mLlKs'", LinearLayout.class);
    target.mEpc = Utils.findRequiredViewAsType(source, R.id.epc, "field 'mEpc'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
    target.mSku = Utils.findRequiredViewAsType(source, R.id.sku, "field 'mSku'", TextView.class);
    target.mCf = Utils.findRequiredViewAsType(source, R.id.cf, "field 'mCf'", TextView.class);
    target.mLlCf = Utils.findRequiredViewAsType(source, R.id.ll_cf, "field 'mLlCf'", LinearLayout.class);
    target.mBillTitle = Utils.findRequiredViewAsType(source, R.id.bill_title, "field 'mBillTitle'", LinearLayout.class);
    target.mKd = Utils.findRequiredViewAsType(source, R.id.kd, "field 'mKd'", TextView.class);
    target.mShop = Utils.findRequiredViewAsType(source, R.id.shop, "field 'mShop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutBoxActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released while the activity object lives on.
    target.mTopBar = null;
    target.mBill = null;
    target.mWare = null;
    target.mKh = null;
    target.mBqs = null;
    target.mSps = null;
    target.mLlSp = null;
    target.mFbd = null;
    target.mLlFbd = null;
    target.mSkus = null;
    target.mLlSku = null;
    target.mKs = null;
    target.mLlKs = null;
    target.mEpc = null;
    target.mCode = null;
    target.mSku = null;
    target.mCf = null;
    target.mLlCf = null;
    target.mBillTitle = null;
    target.mKd = null;
    target.mShop = null;
  }
}
