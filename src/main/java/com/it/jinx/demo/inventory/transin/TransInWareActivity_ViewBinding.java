/*
 * Finds the top bar, both tab labels, the pager, the bill detail labels, the three totals labels
 * and the status label in the activity's view tree and stores them in its fields, then sets those
 * fields back to null on unbind. Every lookup is required, so a layout missing any of these ids or
 * using a different view type fails during binding, before the activity uses any of the fields.
 */
package com.it.jinx.demo.inventory.transin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.JViewPager;
import com.it.jinx.demo.view.TopBar;

public class TransInWareActivity_ViewBinding implements Unbinder {
    private TransInWareActivity target;

    @UiThread
    public TransInWareActivity_ViewBinding(TransInWareActivity target) {
        // Using the decor view as the source means the activity's content view must already be
        // set, because otherwise the required lookups below find nothing.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransInWareActivity_ViewBinding(TransInWareActivity target, View source) {
        this.target = target;

        // Each description string names the field in the error raised when its view cannot be
        // found or has the wrong type.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        TransInWareActivity target = this.target;
        // Throws on a repeated unbind because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views, so any later use of a
        // field sees null.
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
    }
}
