/*
 * Binds InWareActivity's top bar, tab labels, pager, header labels and count labels to views by
 * id. When given only the activity, it finds them in the window's decor view. unbind sets every
 * bound field back to null and allows only one call.
 */
package com.it.jinx.demo.inventory.salein;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.JViewPager;
import com.it.jinx.demo.view.TopBar;

public class InWareActivity_ViewBinding implements Unbinder {
    private InWareActivity target;

    @UiThread
    public InWareActivity_ViewBinding(InWareActivity target) {
        // Searches the whole window, so the content view must be set before binding;
        // InWareActivity binds right after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InWareActivity_ViewBinding(InWareActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from the layout or the view is not of the given
        // class, and names the field in the error.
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
        target.mLsQty = Utils.findRequiredViewAsType(source, R.id.ls_qty, "field 'mLsQty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InWareActivity target = this.target;
        // A second call throws, because the first one cleared target.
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
        target.mLsQty = null;
    }
}
