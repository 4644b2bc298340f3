/*
 * Connects a BatCodeActivity to its layout by finding each view by id under a root view and
 * storing it in the activity's fields. The clean, start and save views also get click listeners
 * that forward to the activity's onClick, and those views are kept so unbind can detach them.
 * unbind clears every field and listener, and works only once per binding.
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

public class BatCodeActivity_ViewBinding implements Unbinder {
  private BatCodeActivity target;

  /**
   * Held only so unbind can remove the click listener from this view; the start and save fields
   * below serve the same purpose.
   */
  private View cleanClickView;

  private View startClickView;

  private View saveClickView;

  @UiThread
  public BatCodeActivity_ViewBinding(BatCodeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatCodeActivity_ViewBinding(final BatCodeActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.mEpcQty = Utils.findRequiredViewAsType(source, R.id.epc_qty, "field 'mEpcQty'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    // Looked up as a plain View first because the same view is both cast into a field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.clean, "field 'mClean' and method 'onClick'");
    target.mClean = Utils.castView(view, R.id.clean, "field 'mClean'", ImageView.class);
    cleanClickView = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, so fast
    // repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onClick'");
    target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", TextView.class);
    startClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onClick'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    saveClickView = view;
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
    BatCodeActivity target = this.target;
    // A second unbind call fails here instead of clearing fields on an already released activity.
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

    // Removing the listeners drops their references to the captured activity.
    cleanClickView.setOnClickListener(null);
    cleanClickView = null;
    startClickView.setOnClickListener(null);
    startClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
