/*
 * Finds HighBatActivity's views by id under a root view and stores them in its fields. Clicks on
 * the clean, start and save views are routed to target.onClick through debouncing listeners.
 * unbind reverses this: it nulls every bound field and detaches the three click listeners, and it
 * may run only once per binding.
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

public class HighBatActivity_ViewBinding implements Unbinder {
  private HighBatActivity target;

  /**
   * Keeps the clean view so unbind can remove its click listener; the next two fields do the same
   * for start and save.
   */
  private View view2131230802;

  private View view2131231478;

  private View view2131231359;

  @UiThread
  public HighBatActivity_ViewBinding(HighBatActivity target) {
    // Without an explicit root, views are looked up under the window's decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HighBatActivity_ViewBinding(final HighBatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.mEpcQty = Utils.findRequiredViewAsType(source, R.id.epc_qty, "field 'mEpcQty'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.clean, "field 'mClean' and method 'onClick'");
    target.mClean = Utils.castView(view, R.id.clean, "field 'mClean'", ImageView.class);
    view2131230802 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread has run
    // again, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onClick'");
    target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", TextView.class);
    view2131231478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onClick'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    view2131231359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBt = Utils.findRequiredViewAsType(source, R.id.bt, "field 'mBt'", ImageView.class);
    target.mEtStyle = Utils.findRequiredViewAsType(source, R.id.et_style, "field 'mEtStyle'", EditText.class);
    target.mScan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'mScan'", ImageView.class);
    target.mSet = Utils.findRequiredViewAsType(source, R.id.set, "field 'mSet'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighBatActivity target = this.target;
    // target also marks the binding as live: a second unbind finds it null and throws.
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
    target.mSet = null;

    // Clearing the listeners drops the anonymous classes, and with them each view's reference back
    // to target.
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
    view2131231478.setOnClickListener(null);
    view2131231478 = null;
    view2131231359.setOnClickListener(null);
    view2131231359 = null;
  }
}
