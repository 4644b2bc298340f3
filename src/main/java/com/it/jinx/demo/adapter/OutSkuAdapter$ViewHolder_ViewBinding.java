/*
 * Wires an OutSkuAdapter.ViewHolder to the TextViews of its row and later releases them. The
 * constructor looks up each of the seven views in the source view by id and stores it in the
 * matching holder field. unbind clears those fields and can succeed only once per binding, because
 * a second call throws.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class OutSkuAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OutSkuAdapter.ViewHolder target;

    @UiThread
    public OutSkuAdapter$ViewHolder_ViewBinding(OutSkuAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType stops with an error naming the field if the id is absent from the
        // layout or the view is not a TextView. A renamed id in the row layout therefore fails
        // here, when the row is created, rather than later during display.
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mStyle = Utils.findRequiredViewAsType(source, R.id.style, "field 'mStyle'", TextView.class);
        target.mColor = Utils.findRequiredViewAsType(source, R.id.color, "field 'mColor'", TextView.class);
        target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
        target.mDc = Utils.findRequiredViewAsType(source, R.id.dc, "field 'mDc'", TextView.class);
        target.mBc = Utils.findRequiredViewAsType(source, R.id.bc, "field 'mBc'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OutSkuAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are nulled, which marks this binding as spent so
        // that a repeated unbind hits the check above.
        this.target = null;

        target.mName = null;
        target.mStyle = null;
        target.mColor = null;
        target.mSize = null;
        target.mDc = null;
        target.mBc = null;
        target.status = null;
    }
}
