/*
 * Binds PickOutEpcFragment's list and three buttons to its fields, and routes clicks on four views
 * to its onClick. The clean_ls view gets a click handler but no field. Each clickable view is also
 * kept in a field of this binding so that unbind can detach its listener. Every listener is a
 * debouncing one that passes the clicked view straight to the fragment's onClick, which tells them
 * apart by id.
 */
package com.it.jinx.demo.inventory.pickout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class PickOutEpcFragment_ViewBinding implements Unbinder {
  private PickOutEpcFragment target;

  /**
   * These views are kept only so unbind can remove their listeners.
   */
  private View cleanYcView;
  private View tzYcView;
  private View saveView;
  private View cleanLsView;

  @UiThread
  public PickOutEpcFragment_ViewBinding(final PickOutEpcFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    View view;
    // One lookup serves both the field and the click handler, and the message names both so a
    // missing id reports what needed it.
    view = Utils.findRequiredView(source, R.id.clean_yc, "field 'mCleanYc' and method 'onClick'");
    target.mCleanYc = Utils.castView(view, R.id.clean_yc, "field 'mCleanYc'", TextView.class);
    cleanYcView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself, so
    // a double tap runs onClick once.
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
    // clean_ls is required only for its click, so the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.clean_ls, "method 'onClick'");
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
    PickOutEpcFragment target = this.target;
    // The second call throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mCleanYc = null;
    target.mTzYc = null;
    target.mSave = null;

    // Removing the listeners stops the views from calling back into a fragment whose bindings are
    // gone.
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
