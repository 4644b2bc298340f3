/*
 * Binds StoreWareActivity's nine view fields from a source view and wires the warehouse row, the
 * location row and the scan button to the activity's onClick. Each click goes through a
 * DebouncingOnClickListener, which drops rapid repeat clicks before calling onClick. The three
 * clickable views are kept in fields so that unbind can remove their listeners after clearing the
 * target's fields. A second unbind throws because the target is already null.
 */
package com.it.jinx.demo.inventory.storeware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;

public class StoreWareActivity_ViewBinding implements Unbinder {
    private StoreWareActivity target;

    private View llWareView;
    private View llStoreView;
    private View toScanView;

    @UiThread
    public StoreWareActivity_ViewBinding(StoreWareActivity target) {
        // Without a source view, lookups start from the window's decor view, so setContentView
        // must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoreWareActivity_ViewBinding(final StoreWareActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
        target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
        View view;
        // One lookup serves both the field and the click binding, and the description names both
        // for the error raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.ll_ware, "field 'mLlWare' and method 'onClick'");
        // castView checks that the found view is a LinearLayout before assigning it.
        target.mLlWare = Utils.castView(view, R.id.ll_ware, "field 'mLlWare'", LinearLayout.class);
        llWareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mTv1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_store, "field 'mLlStore' and method 'onClick'");
        target.mLlStore = Utils.castView(view, R.id.ll_store, "field 'mLlStore'", LinearLayout.class);
        llStoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRlStore = Utils.findRequiredViewAsType(source, R.id.rl_store, "field 'mRlStore'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.toScan, "field 'mToScan' and method 'onClick'");
        target.mToScan = Utils.castView(view, R.id.toScan, "field 'mToScan'", TextView.class);
        toScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvWare = Utils.findRequiredViewAsType(source, R.id.tv_ware, "field 'mTvWare'", TextView.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreWareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mTv = null;
        target.mLlWare = null;
        target.mTv1 = null;
        target.mLlStore = null;
        target.mRlStore = null;
        target.mToScan = null;
        target.mTvWare = null;
        target.mTvLocation = null;

        // Removing the listeners stops the views from referring back to the activity after
        // unbinding.
        llWareView.setOnClickListener(null);
        llWareView = null;
        llStoreView.setOnClickListener(null);
        llStoreView = null;
        toScanView.setOnClickListener(null);
        toScanView = null;
    }
}
