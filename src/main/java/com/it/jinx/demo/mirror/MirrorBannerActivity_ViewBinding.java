/*
 * Finds the four views MirrorBannerActivity marks with @BindView and writes them into its fields,
 * then nulls them again on unbind. The one-argument constructor searches the activity's window
 * decor view. unbind may run only once per binding.
 */
package com.it.jinx.demo.mirror;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.zhouwei.mzbanner.MZBannerView;

public class MirrorBannerActivity_ViewBinding implements Unbinder {
    private MirrorBannerActivity target;

    @UiThread
    public MirrorBannerActivity_ViewBinding(MirrorBannerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MirrorBannerActivity_ViewBinding(MirrorBannerActivity target, View source) {
        this.target = target;

        // Required lookups throw if the id is missing or, for the typed ones, is the wrong view
        // type, so a layout mismatch fails at bind time.
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", MZBannerView.class);
        target.mMirrorIn = Utils.findRequiredViewAsType(source, R.id.mirror_in, "field 'mMirrorIn'", RelativeLayout.class);
        target.mExit = Utils.findRequiredView(source, R.id.exit1, "field 'mExit'");
        target.mExit2 = Utils.findRequiredView(source, R.id.exit2, "field 'mExit2'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MirrorBannerActivity target = this.target;
        // Clearing target first makes any later unbind fail here rather than nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBanner = null;
        target.mMirrorIn = null;
        target.mExit = null;
        target.mExit2 = null;
    }
}
