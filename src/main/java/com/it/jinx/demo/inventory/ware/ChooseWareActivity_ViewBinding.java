/*
 * Finds the four views of ChooseWareActivity by id in a root view and assigns them to its fields.
 * unbind sets those fields back to null.
 */
package com.it.jinx.demo.inventory.ware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class ChooseWareActivity_ViewBinding implements Unbinder {
    private ChooseWareActivity target;

    @UiThread
    public ChooseWareActivity_ViewBinding(ChooseWareActivity target) {
        // With no root view given, the activity window's decor view is searched, so this
        // constructor works only after the layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseWareActivity_ViewBinding(ChooseWareActivity target, View source) {
        this.target = target;

        // Each lookup names the target field in its message, so a missing or mistyped view in the
        // layout is reported against that field.
        target.mWarehouseBack = Utils.findRequiredViewAsType(source, R.id.warehouse_back, "field 'mWarehouseBack'", ImageView.class);
        target.mTvWare = Utils.findRequiredViewAsType(source, R.id.tv_ware, "field 'mTvWare'", TextView.class);
        target.mLlWare = Utils.findRequiredViewAsType(source, R.id.ll_ware, "field 'mLlWare'", LinearLayout.class);
        target.mDownload = Utils.findRequiredViewAsType(source, R.id.download, "field 'mDownload'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseWareActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWarehouseBack = null;
        target.mTvWare = null;
        target.mLlWare = null;
        target.mDownload = null;
    }
}
