/*
 * Connects an AddLiveActivity to its layout by finding each required view under a root view,
 * casting it into the matching field on the activity, and giving five of them click listeners that
 * all forward to the activity's onClick. The constructor fills the fields and unbind reverses it,
 * nulling those fields and detaching the listeners. The binding holds the activity until unbind,
 * and unbind may run only once.
 */
package com.it.jinx.demo.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.CustomeGridView;
import com.it.jinx.demo.view.HorizontalListView;
import com.it.jinx.demo.view.TopBar;

public class AddLiveActivity_ViewBinding implements Unbinder {
  private AddLiveActivity target;

  /**
   * Only the five clickable views are kept here, so that unbind can remove their listeners; the
   * other bound views need no reference of their own.
   */
  private View saveView;
  private View coverView;
  private View timeView;
  private View anchorView;
  private View addView;

  @UiThread
  public AddLiveActivity_ViewBinding(AddLiveActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLiveActivity_ViewBinding(final AddLiveActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    // Reused scratch variable: each clickable view is first found as a plain View so the same
    // instance can be cast into its field, stored for unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onClick'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    saveView = view;
    // Each of the five listeners calls the same target.onClick, so that method has to tell the
    // views apart, for example by the id of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cover, "field 'mCover' and method 'onClick'");
    target.mCover = Utils.castView(view, R.id.cover, "field 'mCover'", ImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound without a listener are only assigned to their fields; unbind clears them but has
    // nothing to detach.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.time, "field 'mTime' and method 'onClick'");
    target.mTime = Utils.castView(view, R.id.time, "field 'mTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.anchor, "field 'mAnchor' and method 'onClick'");
    target.mAnchor = Utils.castView(view, R.id.anchor, "field 'mAnchor'", TextView.class);
    anchorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGridLabel = Utils.findRequiredViewAsType(source, R.id.grid_label, "field 'mGridLabel'", CustomeGridView.class);
    target.mHzList = Utils.findRequiredViewAsType(source, R.id.hz_list, "field 'mHzList'", HorizontalListView.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'mAdd' and method 'onClick'");
    target.mAdd = Utils.castView(view, R.id.add, "field 'mAdd'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
    target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLiveActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mSave = null;
    target.mCover = null;
    target.mTitle = null;
    target.mTime = null;
    target.mAnchor = null;
    target.mGridLabel = null;
    target.mHzList = null;
    target.mAdd = null;
    target.mCount = null;
    target.mTip = null;
    target.mTvAdd = null;

    // The anonymous listeners capture the final target, so they are detached here to stop the
    // views holding a reference to the activity after unbind.
    saveView.setOnClickListener(null);
    saveView = null;
    coverView.setOnClickListener(null);
    coverView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    anchorView.setOnClickListener(null);
    anchorView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
