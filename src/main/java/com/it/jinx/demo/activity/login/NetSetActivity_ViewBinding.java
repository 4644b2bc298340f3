/*
 * Connects NetSetActivity's annotated fields and its click handler to the inflated views, and
 * disconnects them later. The constructor finds each view under a root view and type-checks it
 * into the activity's field. For the eleven clickable views it also attaches a listener that
 * forwards to target.onClick and keeps the view in a field. unbind() reverses this: it nulls the
 * activity's view fields, clears each stored listener and drops the stored views. It can run only
 * once.
 */
package com.it.jinx.demo.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class NetSetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses null here to detect a second call.
   */
  private NetSetActivity target;

  /**
   * Each of these fields holds one clickable view so that unbind() can remove its listener; the
   * two input boxes get no listener, so they have no field here.
   */
  private View view2131230775;

  private View view2131230776;

  private View view2131230777;

  private View view2131230778;

  private View view2131230779;

  private View view2131230995;

  private View view2131230996;

  private View view2131230997;

  private View view2131230998;

  private View view2131230999;

  private View view2131231484;

  @UiThread
  public NetSetActivity_ViewBinding(NetSetActivity target) {
    // Searches from the window's decor view, so every id must already be in the content set by
    // setContentView before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetSetActivity_ViewBinding(final NetSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that quotes this description when the id is missing
    // from the layout, so a layout that loses back fails here rather than with a later null.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    // castView checks the found view against ImageView and reports a mismatch with the same kind
    // of description.
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    view2131230775 = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the main
    // thread, which keeps a quick double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the raw view; NetSetActivity.onClick tells them apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back1, "field 'mBack1' and method 'onClick'");
    target.mBack1 = Utils.castView(view, R.id.back1, "field 'mBack1'", TextView.class);
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back2, "field 'mBack2' and method 'onClick'");
    target.mBack2 = Utils.castView(view, R.id.back2, "field 'mBack2'", TextView.class);
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back3, "field 'mBack3' and method 'onClick'");
    target.mBack3 = Utils.castView(view, R.id.back3, "field 'mBack3'", TextView.class);
    view2131230778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back4, "field 'mBack4' and method 'onClick'");
    target.mBack4 = Utils.castView(view, R.id.back4, "field 'mBack4'", TextView.class);
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font1, "field 'mFont1' and method 'onClick'");
    target.mFont1 = Utils.castView(view, R.id.font1, "field 'mFont1'", TextView.class);
    view2131230995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font2, "field 'mFont2' and method 'onClick'");
    target.mFont2 = Utils.castView(view, R.id.font2, "field 'mFont2'", TextView.class);
    view2131230996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font3, "field 'mFont3' and method 'onClick'");
    target.mFont3 = Utils.castView(view, R.id.font3, "field 'mFont3'", TextView.class);
    view2131230997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font4, "field 'mFont4' and method 'onClick'");
    target.mFont4 = Utils.castView(view, R.id.font4, "field 'mFont4'", TextView.class);
    view2131230998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font5, "field 'mFont5' and method 'onClick'");
    target.mFont5 = Utils.castView(view, R.id.font5, "field 'mFont5'", TextView.class);
    view2131230999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onClick'");
    target.mSure = Utils.castView(view, R.id.sure, "field 'mSure'", Button.class);
    view2131231484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The input boxes have no click binding, so findRequiredViewAsType does the lookup and the
    // cast in one call, and nothing is kept for unbind.
    target.mEt1 = Utils.findRequiredViewAsType(source, R.id.et1, "field 'mEt1'", EditText.class);
    target.mEt2 = Utils.findRequiredViewAsType(source, R.id.et2, "field 'mEt2'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetSetActivity target = this.target;
    // A second unbind() fails at once instead of reaching the listener fields that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, including mEt1 and mEt2, so no activity code may
    // touch these views after unbind.
    target.mBack = null;
    target.mBack1 = null;
    target.mBack2 = null;
    target.mBack3 = null;
    target.mBack4 = null;
    target.mFont1 = null;
    target.mFont2 = null;
    target.mFont3 = null;
    target.mFont4 = null;
    target.mFont5 = null;
    target.mSure = null;
    target.mEt1 = null;
    target.mEt2 = null;

    // Each listener is removed before its view is dropped, because the anonymous listeners capture
    // target and would otherwise keep the activity reachable from the views.
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131230778.setOnClickListener(null);
    view2131230778 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
    view2131230995.setOnClickListener(null);
    view2131230995 = null;
    view2131230996.setOnClickListener(null);
    view2131230996 = null;
    view2131230997.setOnClickListener(null);
    view2131230997 = null;
    view2131230998.setOnClickListener(null);
    view2131230998 = null;
    view2131230999.setOnClickListener(null);
    view2131230999 = null;
    view2131231484.setOnClickListener(null);
    view2131231484 = null;
  }
}
