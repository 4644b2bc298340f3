/*
 * Binds RegistSuccessActivity's six views from the inflated layout and routes clicks on the
 * register button and the login link to the activity's onClick; unbind reverses this. The
 * one-argument constructor uses the window's decor view as the lookup root and delegates to the
 * two-argument one. Each findRequired call throws if the id is missing or the view has the wrong
 * type, naming the field in the message.
 */
package com.it.jinx.demo.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class RegistSuccessActivity_ViewBinding implements Unbinder {
    private RegistSuccessActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners after the activity's
     * fields are cleared.
     */
    private View registView;
    private View toLoginView;

    @UiThread
    public RegistSuccessActivity_ViewBinding(RegistSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegistSuccessActivity_ViewBinding(final RegistSuccessActivity target, View source) {
        this.target = target;

        View view;
        target.mCompany = Utils.findRequiredViewAsType(source, R.id.company, "field 'mCompany'", EditText.class);
        target.mContacts = Utils.findRequiredViewAsType(source, R.id.contacts, "field 'mContacts'", EditText.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
        target.mPswConfirm = Utils.findRequiredViewAsType(source, R.id.psw_confirm, "field 'mPswConfirm'", EditText.class);
        view = Utils.findRequiredView(source, R.id.regist, "field 'mRegist' and method 'onClick'");
        target.mRegist = Utils.castView(view, R.id.regist, "field 'mRegist'", Button.class);
        registView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before forwarding them to the
        // activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.to_login, "field 'mToLogin' and method 'onClick'");
        target.mToLogin = Utils.castView(view, R.id.to_login, "field 'mToLogin'", TextView.class);
        toLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RegistSuccessActivity target = this.target;
        // Clearing target first makes a second unbind call fail with this exception instead of
        // clearing everything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCompany = null;
        target.mContacts = null;
        target.mPassword = null;
        target.mPswConfirm = null;
        target.mRegist = null;
        target.mToLogin = null;

        registView.setOnClickListener(null);
        registView = null;
        toLoginView.setOnClickListener(null);
        toLoginView = null;
    }
}
