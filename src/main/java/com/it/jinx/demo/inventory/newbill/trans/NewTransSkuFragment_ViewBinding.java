/*
 * Looks up the fragment's list and save views by id and later clears them; these are the steps
 * behind ButterKnife.bind and Unbinder.unbind in NewTransSkuFragment.
 */
package com.it.jinx.demo.inventory.newbill.trans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class NewTransSkuFragment_ViewBinding implements Unbinder {
    private NewTransSkuFragment target;

    @UiThread
    public NewTransSkuFragment_ViewBinding(NewTransSkuFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if either id is missing from the layout or has another
        // view type.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewTransSkuFragment target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mSave = null;
    }
}
