/*
 * Connects PickInWareActivity's @BindView fields to the views with matching ids, and clears them
 * again on unbind. Constructing it fills every field at once, and unbind may run only once per
 * instance.
 */
package com.it.jinx.demo.inventory.pickin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.JViewPager;
import com.it.jinx.demo.view.TopBar;

public class PickInWareActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity; it is null once unbind has run, which is how a second unbind is detected.
     */
    private PickInWareActivity target;

    @UiThread
    public PickInWareActivity_ViewBinding(PickInWareActivity target) {
        // When no source view is given, ids are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PickInWareActivity_ViewBinding(PickInWareActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class; the
        // quoted field name appears in that error.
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
        target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
        target.mIn = Utils.findRequiredViewAsType(source, R.id.in, "field 'mIn'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickInWareActivity target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the guard above trips on any later call.
        this.target = null;

        // Drops every view reference so the activity holds no views after unbinding.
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
        target.mTv = null;
        target.mIn = null;
    }
}
