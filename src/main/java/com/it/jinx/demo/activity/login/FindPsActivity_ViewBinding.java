/*
 * Binds FindPsActivity's views by looking up each required view by id and casting it into the
 * activity's fields. Clicks on back, get_code and complete are routed to the activity's onClick
 * through debouncing listeners. The three clickable views are kept so that unbind can remove their
 * listeners. unbind nulls every field and works once; a second call throws.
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

public class FindPsActivity_ViewBinding implements Unbinder {
  private FindPsActivity target;

  private View view2131230775;

  private View view2131231005;

  private View view2131230889;

  @UiThread
  public FindPsActivity_ViewBinding(FindPsActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPsActivity_ViewBinding(final FindPsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and is reported in the error if the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    view2131230775 = view;
    // The debouncing listener swallows a second click that arrives in quick succession, so one tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'onClick'");
    target.mGetCode = Utils.castView(view, R.id.get_code, "field 'mGetCode'", TextView.class);
    view2131231005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mPswConfirm = Utils.findRequiredViewAsType(source, R.id.psw_confirm, "field 'mPswConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.complete, "field 'mComplete' and method 'onClick'");
    target.mComplete = Utils.castView(view, R.id.complete, "field 'mComplete'", Button.class);
    view2131230889 = view;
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
    FindPsActivity target = this.target;
    // A second unbind throws IllegalStateException because target was nulled by the first one.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mBack = null;
    target.mPhone = null;
    target.mCode = null;
    target.mGetCode = null;
    target.mPassword = null;
    target.mPswConfirm = null;
    target.mComplete = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbinding.
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131231005.setOnClickListener(null);
    view2131231005 = null;
    view2131230889.setOnClickListener(null);
    view2131230889 = null;
  }
}
