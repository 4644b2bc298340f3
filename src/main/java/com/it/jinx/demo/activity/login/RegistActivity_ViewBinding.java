/*
 * Connects RegistActivity's annotated fields and onClick to its views, and undoes that in
 * unbind(). Three views, get_code, next and to_login, get a listener that forwards to
 * target.onClick and are kept in fields. Phone, code, checkbox and protocol are only found and
 * cast. unbind() nulls all seven activity fields, removes the three listeners and may run only
 * once.
 */
package com.it.jinx.demo.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class RegistActivity_ViewBinding implements Unbinder {
  private RegistActivity target;

  /**
   * Each stored clickable view pairs with one setOnClickListener call in the constructor and one
   * removal in unbind().
   */
  private View view2131231005;

  private View view2131231297;

  private View view2131231521;

  @UiThread
  public RegistActivity_ViewBinding(RegistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'onClick'");
    target.mGetCode = Utils.castView(view, R.id.get_code, "field 'mGetCode'", TextView.class);
    view2131231005 = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself, so a fast double
    // tap on get_code runs onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = Utils.castView(view, R.id.next, "field 'mNext'", Button.class);
    view2131231297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_login, "field 'mToLogin' and method 'onClick'");
    target.mToLogin = Utils.castView(view, R.id.to_login, "field 'mToLogin'", TextView.class);
    view2131231521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
    // mProtocol gets its click listener in RegistActivity.onCreate rather than here, so unbind()
    // leaves that listener in place.
    target.mProtocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'mProtocol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistActivity target = this.target;
    // RegistActivity.onDestroy calls this once; a second call throws instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mCode = null;
    target.mGetCode = null;
    target.mNext = null;
    target.mToLogin = null;
    target.mCheckbox = null;
    target.mProtocol = null;

    view2131231005.setOnClickListener(null);
    view2131231005 = null;
    view2131231297.setOnClickListener(null);
    view2131231297 = null;
    view2131231521.setOnClickListener(null);
    view2131231521 = null;
  }
}
