/*
 * Binds the login screen's views to the fields of a LoginActivity and clears them again on unbind.
 * Each view is looked up by resource id under a root view and cast to its widget type. The
 * constructor must run on the UI thread once the activity's layout is in place.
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
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this lookup fail; the quoted field name is used
    // only in that error message.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", Button.class);
    target.mToRegist = Utils.findRequiredViewAsType(source, R.id.to_regist, "field 'mToRegist'", TextView.class);
    target.mForget = Utils.findRequiredViewAsType(source, R.id.forget, "field 'mForget'", TextView.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
    target.mSet = Utils.findRequiredViewAsType(source, R.id.set, "field 'mSet'", TextView.class);
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.check, "field 'mCheck'", CheckBox.class);
    target.mProtocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'mProtocol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Nulling target before the fields means a second unbind throws instead of silently running
    // again; the field nulling below lets the views be released along with the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mPassword = null;
    target.mLogin = null;
    target.mToRegist = null;
    target.mForget = null;
    target.mCheckbox = null;
    target.mSet = null;
    target.mCheck = null;
    target.mProtocol = null;
  }
}
