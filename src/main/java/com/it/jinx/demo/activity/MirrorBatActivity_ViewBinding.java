/*
 * Connects MirrorBatActivity to its layout with ButterKnife's helpers. The constructor looks up
 * each required view by id and stores it in the activity's fields. It routes clicks on the clean,
 * start and save views to the activity's onClick. unbind reverses this by nulling those fields and
 * detaching the three listeners, and it may run only once per binding.
 */
package com.it.jinx.demo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;

public class MirrorBatActivity_ViewBinding implements Unbinder {
  private MirrorBatActivity target;

  /**
   * The clean, start and save views are kept here, apart from the activity fields, so unbind can
   * still remove their click listeners after those fields are nulled.
   */
  private View mCleanView;

  private View mStartView;

  private View mSaveView;

  @UiThread
  public MirrorBatActivity_ViewBinding(MirrorBatActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MirrorBatActivity_ViewBinding(final MirrorBatActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class, so a
    // layout that drops one of these ids fails here at bind time.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.mEpcQty = Utils.findRequiredViewAsType(source, R.id.epc_qty, "field 'mEpcQty'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clean, "field 'mClean' and method 'onClick'");
    target.mClean = Utils.castView(view, R.id.clean, "field 'mClean'", ImageView.class);
    mCleanView = view;
    // The debouncing listener ignores a repeat click that arrives before the main thread has
    // processed the previous one. It then forwards to the shared onClick, which tells the three
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onClick'");
    target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", TextView.class);
    mStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onClick'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    mSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBt = Utils.findRequiredViewAsType(source, R.id.bt, "field 'mBt'", ImageView.class);
    target.mEtStyle = Utils.findRequiredViewAsType(source, R.id.et_style, "field 'mEtStyle'", EditText.class);
    target.mScan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'mScan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MirrorBatActivity target = this.target;
    // A null target means unbind already ran; a second call is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEpcQty = null;
    target.mListView = null;
    target.mClean = null;
    target.mStart = null;
    target.mSave = null;
    target.mBt = null;
    target.mEtStyle = null;
    target.mScan = null;

    mCleanView.setOnClickListener(null);
    mCleanView = null;
    mStartView.setOnClickListener(null);
    mStartView = null;
    mSaveView.setOnClickListener(null);
    mSaveView = null;
  }
}
