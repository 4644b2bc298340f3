/*
 * Binds the four view fields of TransInDetailActivity and clears them again. A constructor looks
 * each view up by id under a root view and assigns it, and unbind sets the fields back to null
 * once.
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
import com.it.jinx.demo.view.TopBar;

public class TransInDetailActivity_ViewBinding implements Unbinder {
    private TransInDetailActivity target;

    @UiThread
    public TransInDetailActivity_ViewBinding(TransInDetailActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set when this
        // runs, as onCreate does before calling ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransInDetailActivity_ViewBinding(TransInDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view is of
        // another type.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
        target.mToScan = Utils.findRequiredViewAsType(source, R.id.toScan, "field 'mToScan'", TextView.class);
        target.mBill = Utils.findRequiredViewAsType(source, R.id.bill, "field 'mBill'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransInDetailActivity target = this.target;
        // A second unbind call throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.listView = null;
        target.mToScan = null;
        target.mBill = null;
    }
}
