/*
 * Binds StoreListActivity's four view fields by looking up required views under a source view, and
 * clears them again on unbind. unbind can run only once per binding; a second call throws because
 * the target reference is already null.
 */
package com.it.jinx.demo.inventory.storeware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;

public class StoreListActivity_ViewBinding implements Unbinder {
    private StoreListActivity target;

    @UiThread
    public StoreListActivity_ViewBinding(StoreListActivity target) {
        // With no source given, lookups start from the activity window's decor view, so the layout
        // must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoreListActivity_ViewBinding(StoreListActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_store, "field 'listView'", PullToRefreshListView.class);
        target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first makes any later unbind call fail fast.
        this.target = null;

        target.mTopBar = null;
        target.mEtSearch = null;
        target.listView = null;
        target.create = null;
    }
}
