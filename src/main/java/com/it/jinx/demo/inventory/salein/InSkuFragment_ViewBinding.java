/*
 * Binds InSkuFragment's list and button fields to views by id in the constructor; unbind clears
 * them so the fragment no longer holds those views.
 */
package com.it.jinx.demo.inventory.salein;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class InSkuFragment_ViewBinding implements Unbinder {
    private InSkuFragment target;

    @UiThread
    public InSkuFragment_ViewBinding(InSkuFragment target, View source) {
        this.target = target;

        // The lookup fails if the id is missing or the view is of another type.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        target.mSaleOut = Utils.findRequiredViewAsType(source, R.id.sale_out, "field 'mSaleOut'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InSkuFragment target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mSaleOut = null;
    }
}
