/*
 * Connects TransInEpcFragment to its inflated layout. The constructor finds the list and three
 * text views by id, stores them in the fragment's fields, and sends clicks on clean_yc, tz_yc,
 * save and clean_ls to the fragment's onClick through debouncing listeners. It keeps its own
 * references to the four clicked views so that unbind can detach their listeners after clearing
 * the fragment's fields.
 */
package com.it.jinx.demo.inventory.transin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class TransInEpcFragment_ViewBinding implements Unbinder {
  private TransInEpcFragment target;

  /**
   * Held only so unbind can remove the click listeners; clean_ls has no matching field on the
   * fragment.
   */
  private View viewCleanYc;
  private View viewTzYc;
  private View viewSave;
  private View viewCleanLs;

  @UiThread
  public TransInEpcFragment_ViewBinding(final TransInEpcFragment target, View source) {
    this.target = target;

    // findRequiredView fails when an id is absent from source, so the layout must contain all five
    // ids bound here.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clean_yc, "field 'mCleanYc' and method 'onClick'");
    target.mCleanYc = Utils.castView(view, R.id.clean_yc, "field 'mCleanYc'", TextView.class);
    viewCleanYc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tz_yc, "field 'mTzYc' and method 'onClick'");
    target.mTzYc = Utils.castView(view, R.id.tz_yc, "field 'mTzYc'", TextView.class);
    viewTzYc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onClick'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_ls, "method 'onClick'");
    viewCleanLs = view;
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
    TransInEpcFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mCleanYc = null;
    target.mTzYc = null;
    target.mSave = null;

    viewCleanYc.setOnClickListener(null);
    viewCleanYc = null;
    viewTzYc.setOnClickListener(null);
    viewTzYc = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCleanLs.setOnClickListener(null);
    viewCleanLs = null;
  }
}
