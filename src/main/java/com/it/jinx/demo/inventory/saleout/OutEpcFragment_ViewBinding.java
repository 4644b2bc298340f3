/*
 * Connects OutEpcFragment to its inflated layout. The constructor looks up the list and the four
 * buttons by id, stores them in the fragment's fields and routes each button's click to
 * target.onClick through a debouncing listener. unbind reverses this by nulling those fields and
 * detaching the listeners, and it may run only once.
 */
package com.it.jinx.demo.inventory.saleout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class OutEpcFragment_ViewBinding implements Unbinder {
  private OutEpcFragment target;

  /**
   * Each button is kept here only so that unbind can remove its click listener.
   */
  private View view7f08009f;

  private View view7f080364;

  private View view7f08009e;

  private View view7f0802aa;

  @UiThread
  public OutEpcFragment_ViewBinding(final OutEpcFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is absent from the source view, so every bound id must
    // exist in the layout the fragment inflates.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.clean_yc, "field 'mCleanYc' and method 'onClick'");
    target.mCleanYc = Utils.castView(view, R.id.clean_yc, "field 'mCleanYc'", TextView.class);
    view7f08009f = view;
    // DebouncingOnClickListener ignores a second click arriving before the first has been handled,
    // so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tz_yc, "field 'mTzYc' and method 'onClick'");
    target.mTzYc = Utils.castView(view, R.id.tz_yc, "field 'mTzYc'", TextView.class);
    view7f080364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_ls, "field 'mCleanLs' and method 'onClick'");
    target.mCleanLs = Utils.castView(view, R.id.clean_ls, "field 'mCleanLs'", TextView.class);
    view7f08009e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onClick'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    view7f0802aa = view;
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
    OutEpcFragment target = this.target;
    // A second call throws because the first call cleared target; onDestroyView calls it once per
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what lets the fragment's handler detect a missing view through mList
    // == null.
    target.mList = null;
    target.mCleanYc = null;
    target.mTzYc = null;
    target.mCleanLs = null;
    target.mSave = null;

    view7f08009f.setOnClickListener(null);
    view7f08009f = null;
    view7f080364.setOnClickListener(null);
    view7f080364 = null;
    view7f08009e.setOnClickListener(null);
    view7f08009e = null;
    view7f0802aa.setOnClickListener(null);
    view7f0802aa = null;
  }
}
