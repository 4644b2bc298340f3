/*
 * Connects InEpcFragment to its layout. The constructor looks up the list and the four buttons in
 * the inflated view, stores them in the fragment's fields, and gives each button a debouncing
 * listener that forwards to the fragment's onClick. unbind reverses all of this so the views no
 * longer reference the fragment.
 */
package com.it.jinx.demo.inventory.salein;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class InEpcFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as released.
   */
  private InEpcFragment target;

  private View cleanYcView;
  private View tzYcView;
  private View cleanLsView;
  private View saveView;

  @UiThread
  public InEpcFragment_ViewBinding(final InEpcFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent from the layout. The description string names the
    // field in that error.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.clean_yc, "field 'mCleanYc' and method 'onClick'");
    target.mCleanYc = Utils.castView(view, R.id.clean_yc, "field 'mCleanYc'", TextView.class);
    cleanYcView = view;
    // The debouncing listener suppresses rapid repeat clicks before passing the clicked view to
    // onClick, which switches on its id.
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
    view = Utils.findRequiredView(source, R.id.clean_ls, "field 'mCleanLs' and method 'onClick'");
    target.mCleanLs = Utils.castView(view, R.id.clean_ls, "field 'mCleanLs'", TextView.class);
    cleanLsView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    InEpcFragment target = this.target;
    // A second call to unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mCleanYc = null;
    target.mTzYc = null;
    target.mCleanLs = null;
    target.mSave = null;

    // The listeners are removed so the button views no longer hold the fragment through their
    // click handlers.
    cleanYcView.setOnClickListener(null);
    cleanYcView = null;
    tzYcView.setOnClickListener(null);
    tzYcView = null;
    cleanLsView.setOnClickListener(null);
    cleanLsView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
