/*
 * Fills the six text fields of an ExtraAdapter row holder from the row view. unbind sets them back
 * to null.
 */
package com.it.jinx.demo.inventory.ware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class ExtraAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExtraAdapter.ViewHolder target;

    /**
     * Takes the row view explicitly: ViewHolder binds against the inflated item layout, not an
     * activity window.
     */
    @UiThread
    public ExtraAdapter$ViewHolder_ViewBinding(ExtraAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup names the target field, so if item_extra_good lacks one of these ids, the
        // error points at that field.
        target.mSku = Utils.findRequiredViewAsType(source, R.id.sku, "field 'mSku'", TextView.class);
        target.mStyleName = Utils.findRequiredViewAsType(source, R.id.style_name, "field 'mStyleName'", TextView.class);
        target.mColor = Utils.findRequiredViewAsType(source, R.id.color, "field 'mColor'", TextView.class);
        target.mWare = Utils.findRequiredViewAsType(source, R.id.ware, "field 'mWare'", TextView.class);
        target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
        target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExtraAdapter.ViewHolder target = this.target;
        // Clearing the target first makes a repeated unbind fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSku = null;
        target.mStyleName = null;
        target.mColor = null;
        target.mWare = null;
        target.mSize = null;
        target.mCode = null;
    }
}
