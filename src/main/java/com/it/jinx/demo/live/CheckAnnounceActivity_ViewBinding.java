/*
 * Connects CheckAnnounceActivity's views to its fields and routes its clicks to the activity's
 * onClick. The constructor looks up each view by id under a root view, casts it to the field's
 * type and, for the nine clickable views, keeps a reference and sets a click listener. unbind
 * clears those fields and listeners again, and it can run only once per binding.
 */
package com.it.jinx.demo.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.CustomeGridView;
import com.it.jinx.demo.view.HorizontalListView;
import com.it.jinx.demo.view.TopBar;

public class CheckAnnounceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; unbind checks it to detect a second call.
   */
  private CheckAnnounceActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener after the activity's fields have
   * been nulled.
   */
  private View editorClickView;
  private View coverClickView;
  private View moreClickView;
  private View copyClickView;
  private View shareClickView;
  private View pushClickView;
  private View keepClickView;
  private View closeClickView;
  private View manageClickView;

  @UiThread
  public CheckAnnounceActivity_ViewBinding(CheckAnnounceActivity target) {
    // With no root view given, lookups start at the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckAnnounceActivity_ViewBinding(final CheckAnnounceActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException naming the field if the id is missing from
    // the layout or the view has the wrong type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    view = Utils.findRequiredView(source, R.id.editor, "field 'mEditor' and method 'onClick'");
    target.mEditor = Utils.castView(view, R.id.editor, "field 'mEditor'", TextView.class);
    editorClickView = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another bound
    // click, so a quick double tap cannot open two confirmation dialogs. It passes the clicked
    // view on, and onClick tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cover, "field 'mCover' and method 'onClick'");
    target.mCover = Utils.castView(view, R.id.cover, "field 'mCover'", ImageView.class);
    coverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mAnchor = Utils.findRequiredViewAsType(source, R.id.anchor, "field 'mAnchor'", TextView.class);
    target.mGridLabel = Utils.findRequiredViewAsType(source, R.id.grid_label, "field 'mGridLabel'", CustomeGridView.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onClick'");
    target.mMore = Utils.castView(view, R.id.more, "field 'mMore'", TextView.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHzList = Utils.findRequiredViewAsType(source, R.id.hz_list, "field 'mHzList'", HorizontalListView.class);
    // Copy and share clicks go to the same onClick as the rest, where the id decides what happens.
    view = Utils.findRequiredView(source, R.id.copy, "field 'mCopy' and method 'onClick'");
    target.mCopy = Utils.castView(view, R.id.copy, "field 'mCopy'", ImageView.class);
    copyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onClick'");
    target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", ImageView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.push, "field 'mPush' and method 'onClick'");
    target.mPush = Utils.castView(view, R.id.push, "field 'mPush'", Button.class);
    pushClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.keep, "field 'mKeep' and method 'onClick'");
    target.mKeep = Utils.castView(view, R.id.keep, "field 'mKeep'", Button.class);
    keepClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", Button.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLiving = Utils.findRequiredViewAsType(source, R.id.living, "field 'mLiving'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.manage, "field 'mManage' and method 'onClick'");
    target.mManage = Utils.castView(view, R.id.manage, "field 'mManage'", Button.class);
    manageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckAnnounceActivity target = this.target;
    // A second unbind throws instead of silently passing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view hierarchy after
    // unbinding.
    target.mTopBar = null;
    target.mEditor = null;
    target.mCover = null;
    target.mTitle = null;
    target.mTime = null;
    target.mAnchor = null;
    target.mGridLabel = null;
    target.mMore = null;
    target.mHzList = null;
    target.mCopy = null;
    target.mShare = null;
    target.mPush = null;
    target.mCount = null;
    target.mKeep = null;
    target.mClose = null;
    target.mLiving = null;
    target.mManage = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    editorClickView.setOnClickListener(null);
    editorClickView = null;
    coverClickView.setOnClickListener(null);
    coverClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    copyClickView.setOnClickListener(null);
    copyClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    pushClickView.setOnClickListener(null);
    pushClickView = null;
    keepClickView.setOnClickListener(null);
    keepClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    manageClickView.setOnClickListener(null);
    manageClickView = null;
  }
}
