/*
 * Finds the list and the stock-in button in the fragment's inflated view and stores them in the
 * fragment's fields, then clears both fields on unbind. A second unbind throws because the target
 * has already been nulled.
 */
package com.it.jinx.demo.inventory.transin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class TransInSkuFragment_ViewBinding implements Unbinder {
    private TransInSkuFragment target;

    @UiThread
    public TransInSkuFragment_ViewBinding(TransInSkuFragment target, View source) {
        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        target.mSaleOut = Utils.findRequiredViewAsType(source, R.id.sale_out, "field 'mSaleOut'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransInSkuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mSaleOut = null;
    }
}
