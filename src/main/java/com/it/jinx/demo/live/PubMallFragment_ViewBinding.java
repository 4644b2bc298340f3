package com.it.jinx.demo.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.R;

/**
 * Binds listView from the view tree. unbind clears it and may run only once. (Missing from the
 * first commit, where ButterKnife.bind found no binding and left listView null.)
 */
public class PubMallFragment_ViewBinding implements Unbinder {
  private PubMallFragment target;

  @UiThread
  public PubMallFragment_ViewBinding(PubMallFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no R.id.list_live PullToRefreshListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_live, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubMallFragment target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
