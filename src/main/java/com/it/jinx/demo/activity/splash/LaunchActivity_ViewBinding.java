/*
 * Binds LaunchActivity's ViewPager field from the decor view or a given root, throwing if the
 * vp_img view is missing or is not a ViewPager; unbind nulls the field and throws if called a
 * second time.
 */
package com.it.jinx.demo.activity.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class LaunchActivity_ViewBinding implements Unbinder {
    private LaunchActivity target;

    @UiThread
    public LaunchActivity_ViewBinding(LaunchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
        this.target = target;

        target.vp_launch = Utils.findRequiredViewAsType(source, R.id.vp_img, "field 'vp_launch'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LaunchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the field marks the binding as cleared for any later
        // call.
        this.target = null;

        target.vp_launch = null;
    }
}
