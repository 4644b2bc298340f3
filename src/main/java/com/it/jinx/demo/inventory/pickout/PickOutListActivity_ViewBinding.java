/*
 * Looks up the activity's top bar, refreshable list and search field by id and assigns them to its
 * fields, and clears them again on unbind.
 */
package com.it.jinx.demo.inventory.pickout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;

public class PickOutListActivity_ViewBinding implements Unbinder {
  private PickOutListActivity target;

  @UiThread
  public PickOutListActivity_ViewBinding(PickOutListActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickOutListActivity_ViewBinding(PickOutListActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or a view of the wrong type raises an exception
    // whose message names the field given here.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_sale_out, "field 'listView'", PullToRefreshListView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickOutListActivity target = this.target;
    // unbind may run only once: after the first call target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.listView = null;
    target.mEtSearch = null;
  }
}
