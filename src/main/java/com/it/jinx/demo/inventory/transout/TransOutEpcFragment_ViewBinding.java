/*
 * Connects TransOutEpcFragment to its inflated layout. The constructor finds the list and three
 * text views, stores them in the fragment's fields, and gives four views a debouncing click
 * listener that forwards to the fragment's onClick. ButterKnife.bind in onCreateView creates this
 * object, and onDestroyView calls unbind, which clears the fields and listeners.
 */
package com.it.jinx.demo.inventory.transout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class TransOutEpcFragment_ViewBinding implements Unbinder {
  private TransOutEpcFragment target;

  /**
   * Kept only so that unbind can remove the listeners set here.
   */
  private View cleanYcView;
  private View tzYcView;
  private View saveView;
  private View cleanLsView;

  @UiThread
  public TransOutEpcFragment_ViewBinding(final TransOutEpcFragment target, View source) {
    this.target = target;

    // The findRequired helpers throw if the id is missing from the layout, and the message names
    // the field or method that needed it.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clean_yc, "field 'mCleanYc' and method 'onClick'");
    target.mCleanYc = Utils.castView(view, R.id.clean_yc, "field 'mCleanYc'", TextView.class);
    cleanYcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tz_yc, "field 'mTzYc' and method 'onClick'");
    target.mTzYc = Utils.castView(view, R.id.tz_yc, "field 'mTzYc'", TextView.class);
    tzYcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onClick'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // clean_ls gets no field, only the click listener.
    view = Utils.findRequiredView(source, R.id.clean_ls, "method 'onClick'");
    cleanLsView = view;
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
    TransOutEpcFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mCleanYc = null;
    target.mTzYc = null;
    target.mSave = null;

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
