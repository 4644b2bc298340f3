/*
 * Binds PickInEpcFragment's list and four buttons into its fields. Each button gets a debouncing
 * click listener that forwards to the fragment's single onClick, which switches on the view id.
 * The four button views are kept so unbind can detach their listeners and clear every field.
 */
package com.it.jinx.demo.inventory.pickin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class PickInEpcFragment_ViewBinding implements Unbinder {
  private PickInEpcFragment target;

  private View cleanYcView;
  private View tzYcView;
  private View saveView;
  private View cleanLsView;

  @UiThread
  public PickInEpcFragment_ViewBinding(final PickInEpcFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    View view;
    // The error text names both the field and the onClick method, because this view is needed for
    // both.
    view = Utils.findRequiredView(source, R.id.clean_yc, "field 'mCleanYc' and method 'onClick'");
    target.mCleanYc = Utils.castView(view, R.id.clean_yc, "field 'mCleanYc'", TextView.class);
    cleanYcView = view;
    // DebouncingOnClickListener drops repeat clicks that come in before it re-enables on the next
    // main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tz_yc, "field 'mTzYc' and method 'onClick'");
    target.mTzYc = Utils.castView(view, R.id.tz_yc, "field 'mTzYc'", TextView.class);
    tzYcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onClick'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_ls, "field 'mCleanLs' and method 'onClick'");
    target.mCleanLs = Utils.castView(view, R.id.clean_ls, "field 'mCleanLs'", TextView.class);
    cleanLsView = view;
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
    PickInEpcFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above instead
    // of running twice.
    this.target = null;

    target.mList = null;
    target.mCleanYc = null;
    target.mTzYc = null;
    target.mSave = null;
    target.mCleanLs = null;

    // Removing each listener stops the button views from keeping a reference to the fragment after
    // unbind.
    cleanYcView.setOnClickListener(null);
    cleanYcView = null;
    tzYcView.setOnClickListener(null);
    tzYcView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    cleanLsView.setOnClickListener(null);
    cleanLsView = null;
  }
}
