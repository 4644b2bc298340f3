/*
 * Connects BageListActivity's fields to views found under a root view: the top bar, the two header
 * labels and the pager. It routes taps on both labels to the activity's onClick. It keeps the two
 * label views so that unbind can detach their listeners. unbind then nulls every field and can
 * succeed only once.
 */
package com.it.jinx.demo.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.JViewPager;
import com.it.jinx.demo.view.TopBar;

public class BageListActivity_ViewBinding implements Unbinder {
  private BageListActivity target;

  private View selectView;
  private View bagsView;

  @UiThread
  public BageListActivity_ViewBinding(BageListActivity target) {
    // Uses the window's decor view as the root, so all four ids are searched in the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BageListActivity_ViewBinding(final BageListActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing or has the wrong type, and the message names the
    // field.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    view = Utils.findRequiredView(source, R.id.select, "field 'mSelect' and method 'onClick'");
    target.mSelect = Utils.castView(view, R.id.select, "field 'mSelect'", TextView.class);
    selectView = view;
    // The debouncing listener ignores a click that arrives immediately after another, so fast
    // double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bags, "field 'mBags' and method 'onClick'");
    target.mBags = Utils.castView(view, R.id.bags, "field 'mBags'", TextView.class);
    bagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mJvPager = Utils.findRequiredViewAsType(source, R.id.jv_pager, "field 'mJvPager'", JViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BageListActivity target = this.target;
    // target doubles as the bound flag: a second unbind fails here instead of touching views
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mSelect = null;
    target.mBags = null;
    target.mJvPager = null;

    // Detaching the listeners drops their reference to the activity, which they hold through
    // target.
    selectView.setOnClickListener(null);
    selectView = null;
    bagsView.setOnClickListener(null);
    bagsView = null;
  }
}
