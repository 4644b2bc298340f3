/*
 * Connects the four views that EditorAnnounceActivity marks with @BindView to its fields, and
 * clears those fields again on unbind. The one-argument constructor searches the activity's decor
 * view, and the two-argument constructor searches any given root view.
 */
package com.it.jinx.demo.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;

public class EditorAnnounceActivity_ViewBinding implements Unbinder {
    private EditorAnnounceActivity target;

    @UiThread
    public EditorAnnounceActivity_ViewBinding(EditorAnnounceActivity target) {
        // The decor view is the root of the whole window, so the ids are searched across the
        // entire activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditorAnnounceActivity_ViewBinding(EditorAnnounceActivity target, View source) {
        this.target = target;

        // Each lookup throws at bind time if the id is missing or the view has a different type,
        // and the field name appears in the message.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", Button.class);
        target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditorAnnounceActivity target = this.target;
        // A second unbind call throws; target is cleared before the fields, so each binding can be
        // unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mListView = null;
        target.mRefresh = null;
        target.mMore = null;
    }
}
