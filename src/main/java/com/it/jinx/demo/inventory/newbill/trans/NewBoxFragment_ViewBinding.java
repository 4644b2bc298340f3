/*
 * Finds NewBoxFragment's list and two buttons in its inflated view, sets the matching fields, and
 * sends clicks on either button to its onClick; unbind undoes all of it. The button views are kept
 * in fields so unbind can remove their click listeners after the fragment's fields are set to
 * null.
 */
package com.it.jinx.demo.inventory.newbill.trans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class NewBoxFragment_ViewBinding implements Unbinder {
  private NewBoxFragment target;

  private View cleanView;
  private View startView;

  @UiThread
  public NewBoxFragment_ViewBinding(final NewBoxFragment target, View source) {
    this.target = target;

    View view;
    target.mEpcList = Utils.findRequiredViewAsType(source, R.id.epc_list, "field 'mEpcList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.clean, "field 'mClean' and method 'onClick'");
    target.mClean = Utils.castView(view, R.id.clean, "field 'mClean'", TextView.class);
    cleanView = view;
    // Both buttons forward to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onClick'");
    target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", TextView.class);
    startView = view;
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
    NewBoxFragment target = this.target;
    // A second call to unbind throws, so NewBoxFragment must be bound again in onCreateView before
    // its next onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEpcList = null;
    target.mClean = null;
    target.mStart = null;

    cleanView.setOnClickListener(null);
    cleanView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
