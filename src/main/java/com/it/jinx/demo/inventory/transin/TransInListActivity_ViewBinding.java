/*
 * Finds the top bar, the pull-to-refresh list and the search box in a view tree and stores them in
 * the matching fields of the activity, then sets those fields back to null on unbind. Each lookup
 * is required, so the content view must already be set when binding runs.
 */
package com.it.jinx.demo.inventory.transin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;

public class TransInListActivity_ViewBinding implements Unbinder {
    private TransInListActivity target;

    @UiThread
    public TransInListActivity_ViewBinding(TransInListActivity target) {
        // With no source view given, the window's decor view is searched, which contains the whole
        // content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransInListActivity_ViewBinding(TransInListActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_sale_out, "field 'listView'", PullToRefreshListView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransInListActivity target = this.target;
        // The target is nulled on the first unbind, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.listView = null;
        target.mEtSearch = null;
    }
}
