/*
 * Links a PickSaveCodeAdapter.ViewHolder to the eight TextViews in its row layout and releases
 * them later. The constructor looks up each view by id in the source view and assigns it straight
 * into the holder's package-visible field, stopping with an error if a view is missing or of
 * another type. unbind must run at most once: it clears the target reference before nulling the
 * fields, so a later call throws.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class PickSaveCodeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PickSaveCodeAdapter.ViewHolder target;

    @UiThread
    public PickSaveCodeAdapter$ViewHolder_ViewBinding(PickSaveCodeAdapter.ViewHolder target,
            View source) {
        this.target = target;

        target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mStyle = Utils.findRequiredViewAsType(source, R.id.style, "field 'mStyle'", TextView.class);
        target.mTvIn = Utils.findRequiredViewAsType(source, R.id.tv_in, "field 'mTvIn'", TextView.class);
        // The adapter writes the duplicate or foreign-goods verdict into this view, not an
        // in-stock flag.
        target.mIsIn = Utils.findRequiredViewAsType(source, R.id.is_in, "field 'mIsIn'", TextView.class);
        target.mColor = Utils.findRequiredViewAsType(source, R.id.color, "field 'mColor'", TextView.class);
        target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
        target.mDoCode = Utils.findRequiredViewAsType(source, R.id.do_code, "field 'mDoCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickSaveCodeAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first turns any repeated unbind into the exception above rather than a
        // second pass over the fields.
        this.target = null;

        target.mCode = null;
        target.mName = null;
        target.mStyle = null;
        target.mTvIn = null;
        target.mIsIn = null;
        target.mColor = null;
        target.mSize = null;
        target.mDoCode = null;
    }
}
