/*
 * Connects BagFragment's annotated fields to the views of its layout and routes clicks on five of
 * them to BagFragment.onClick, then undoes both on unbind. The constructor finds each view by id,
 * failing at once if a required view is missing or of the wrong type, and keeps the five clickable
 * views so their listeners can be removed later. unbind works once; a second call throws.
 */
package com.it.jinx.demo.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.R;

public class BagFragment_ViewBinding implements Unbinder {
  private BagFragment target;

  /**
   * Held only so unbind can detach the listener set on it.
   */
  private View viewAll;

  private View viewSort;

  private View viewTs;

  private View viewOne;

  private View viewScan;

  @UiThread
  public BagFragment_ViewBinding(final BagFragment target, View source) {
    this.target = target;

    View view;
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_shop, "field 'listView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.all, "field 'mAll' and method 'onClick'");
    target.mAll = Utils.castView(view, R.id.all, "field 'mAll'", TextView.class);
    viewAll = view;
    // DebouncingOnClickListener lets one click through and ignores further ones until the main
    // thread resets it, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort, "field 'mSort' and method 'onClick'");
    target.mSort = Utils.castView(view, R.id.sort, "field 'mSort'", TextView.class);
    viewSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ts, "field 'mTs' and method 'onClick'");
    target.mTs = Utils.castView(view, R.id.ts, "field 'mTs'", TextView.class);
    viewTs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.one, "field 'mOne' and method 'onClick'");
    target.mOne = Utils.castView(view, R.id.one, "field 'mOne'", TextView.class);
    viewOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLlSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'mLlSort'", LinearLayout.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.scan, "field 'mScan' and method 'onClick'");
    target.mScan = Utils.castView(view, R.id.scan, "field 'mScan'", ImageView.class);
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BagFragment target = this.target;
    // target is cleared first, so a second unbind fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.listView = null;
    target.mAll = null;
    target.mSort = null;
    target.mTs = null;
    target.mOne = null;
    target.mLlSort = null;
    target.mLlSearch = null;
    target.mScan = null;

    // Removing the listeners stops these views from holding the anonymous listeners, each of which
    // references the fragment.
    viewAll.setOnClickListener(null);
    viewAll = null;
    viewSort.setOnClickListener(null);
    viewSort = null;
    viewTs.setOnClickListener(null);
    viewTs = null;
    viewOne.setOnClickListener(null);
    viewOne = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
  }
}
