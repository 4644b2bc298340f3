/*
 * Wires the layout views of NewTransWareActivity into its fields and sends clicks on three of them
 * to the activity's onClick. The constructor looks each view up under a root view and keeps the
 * clickable views here, so unbind can later clear the fields and remove the listeners. Call unbind
 * at most once after construction.
 */
package com.it.jinx.demo.inventory.newbill.trans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;

public class NewTransWareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private NewTransWareActivity target;

  private View wareOutView;
  private View wareInView;
  private View toScanView;

  @UiThread
  public NewTransWareActivity_ViewBinding(NewTransWareActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTransWareActivity_ViewBinding(final NewTransWareActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the id is missing or the view has a different type; the quoted text
    // only names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    view = Utils.findRequiredView(source, R.id.ware_out, "field 'mWareOut' and method 'onClick'");
    target.mWareOut = Utils.castView(view, R.id.ware_out, "field 'mWareOut'", TextView.class);
    wareOutView = view;
    // The listener is debounced, so a rapid repeat click is dropped. It passes on the clicked
    // view, which lets one onClick serve all three views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ware_in, "field 'mWareIn' and method 'onClick'");
    target.mWareIn = Utils.castView(view, R.id.ware_in, "field 'mWareIn'", TextView.class);
    wareInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This view gets no listener, so the binding does not keep it in a field of its own.
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toScan, "field 'mToScan' and method 'onClick'");
    target.mToScan = Utils.castView(view, R.id.toScan, "field 'mToScan'", TextView.class);
    toScanView = view;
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
    NewTransWareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mWareOut = null;
    target.mWareIn = null;
    target.mInfo = null;
    target.mToScan = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    wareOutView.setOnClickListener(null);
    wareOutView = null;
    wareInView.setOnClickListener(null);
    wareInView = null;
    toScanView.setOnClickListener(null);
    toScanView = null;
  }
}
