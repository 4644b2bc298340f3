/*
 * Connects the thirteen views that GoodDetailActivity marks with @BindView, text views, the image
 * view and the top bar, to its fields, and sets all of them back to null on unbind. The
 * one-argument constructor searches the activity's decor view, and the two-argument constructor
 * searches a given root. Binding must happen after setContentView, or the required lookups fail.
 * unbind must be called at most once for each binding object.
 */
package com.it.jinx.demo.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.WHImageView;

public class GoodDetailActivity_ViewBinding implements Unbinder {
    private GoodDetailActivity target;

    @UiThread
    public GoodDetailActivity_ViewBinding(GoodDetailActivity target) {
        // The decor view is the root of the whole window, so every id is searched across the
        // entire activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodDetailActivity_ViewBinding(GoodDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws at bind time if the id is missing or the view has another type; the
        // quoted field name appears in the error message.
        target.mUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'mUnit'", TextView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
        target.mArt = Utils.findRequiredViewAsType(source, R.id.art, "field 'mArt'", TextView.class);
        target.mColor = Utils.findRequiredViewAsType(source, R.id.color, "field 'mColor'", TextView.class);
        target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
        target.mSort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'mSort'", TextView.class);
        target.mStock = Utils.findRequiredViewAsType(source, R.id.stock, "field 'mStock'", TextView.class);
        target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", WHImageView.class);
        target.mKc = Utils.findRequiredViewAsType(source, R.id.kc, "field 'mKc'", TextView.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
        target.mLocalName = Utils.findRequiredViewAsType(source, R.id.local_name, "field 'mLocalName'", TextView.class);
        target.mLocalColor = Utils.findRequiredViewAsType(source, R.id.local_color, "field 'mLocalColor'", TextView.class);
        target.mLocalSize = Utils.findRequiredViewAsType(source, R.id.local_size, "field 'mLocalSize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodDetailActivity target = this.target;
        // Throws on a second call; target is cleared first, so the bindings can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each bound field, so the views are no longer referenced through this activity
        // after unbinding.
        target.mUnit = null;
        target.mPrice = null;
        target.mArt = null;
        target.mColor = null;
        target.mSize = null;
        target.mSort = null;
        target.mStock = null;
        target.mImg = null;
        target.mKc = null;
        target.mTopBar = null;
        target.mLocalName = null;
        target.mLocalColor = null;
        target.mLocalSize = null;
    }
}
