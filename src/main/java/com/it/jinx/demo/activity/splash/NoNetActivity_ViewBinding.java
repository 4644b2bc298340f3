/*
 * Ties a NoNetActivity's mImg field to the view with id img, and clears it again on unbind. A
 * binding must be built before the field is read, and each binding can be unbound only once.
 */
package com.it.jinx.demo.activity.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

/**
 * Binds the retry image. Its click listener is set in NoNetActivity.onCreate.
 */
public class NoNetActivity_ViewBinding implements Unbinder {
    private NoNetActivity target;

    @UiThread
    public NoNetActivity_ViewBinding(NoNetActivity target) {
        // Searches the activity's whole decor view, so the layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoNetActivity_ViewBinding(NoNetActivity target, View source) {
        this.target = target;

        target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NoNetActivity target = this.target;
        // A second unbind throws here rather than passing quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImg = null;
    }
}
