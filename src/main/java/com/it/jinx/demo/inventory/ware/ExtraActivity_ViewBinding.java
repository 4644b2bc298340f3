/*
 * Finds the top bar, list and two text views of ExtraActivity by id and assigns them to its
 * fields. unbind sets those fields back to null.
 */
package com.it.jinx.demo.inventory.ware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;

public class ExtraActivity_ViewBinding implements Unbinder {
    private ExtraActivity target;

    @UiThread
    public ExtraActivity_ViewBinding(ExtraActivity target) {
        // Searches the activity window's decor view, so the layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExtraActivity_ViewBinding(ExtraActivity target, View source) {
        this.target = target;

        // Each lookup names the target field in its message, so a missing or mistyped view is
        // reported against that field.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
        target.mUnable = Utils.findRequiredViewAsType(source, R.id.unable, "field 'mUnable'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExtraActivity target = this.target;
        // Clearing the target first makes a repeated unbind fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mList = null;
        target.mTotal = null;
        target.mUnable = null;
    }
}
