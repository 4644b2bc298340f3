/*
 * Binds AdvActivity's advert ImageView and skip LinearLayout from the decor view or a given root.
 * No click listeners are registered here, so unbind only nulls the two fields and rejects a second
 * call.
 */
package com.it.jinx.demo.activity.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class AdvActivity_ViewBinding implements Unbinder {
    private AdvActivity target;

    @UiThread
    public AdvActivity_ViewBinding(AdvActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdvActivity_ViewBinding(AdvActivity target, View source) {
        this.target = target;

        target.mAdv = Utils.findRequiredViewAsType(source, R.id.adv, "field 'mAdv'", ImageView.class);
        target.mStip = Utils.findRequiredViewAsType(source, R.id.stip, "field 'mStip'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AdvActivity target = this.target;
        // A null target means unbind already ran, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdv = null;
        target.mStip = null;
    }
}
