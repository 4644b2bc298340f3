/*
 * Binds ResetActivity's seven annotated view fields to views found under a root view, and routes
 * clicks on back, get_code and complete to the activity's onClick. The three clickable views are
 * also stored here so unbind can clear their listeners after nulling every activity field. unbind
 * may run only once.
 */
package com.it.jinx.demo.activity.info;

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

public class ResetActivity_ViewBinding implements Unbinder {
  private ResetActivity target;

  private View view2131230775;

  private View view2131230959;

  private View view2131230889;

  /**
   * Searches the window's decor view, so all seven ids must be present in the content;
   * ResetActivity calls setContentView before ButterKnife.bind to meet this.
   */
  @UiThread
  public ResetActivity_ViewBinding(ResetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetActivity_ViewBinding(final ResetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    view2131230775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditText.class);
    // mGetCode is the view TimeCount relabels; its setClickable(false) there stops touches from
    // reaching this listener during the countdown.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'onClick'");
    target.mGetCode = Utils.castView(view, R.id.get_code, "field 'mGetCode'", TextView.class);
    view2131230959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mPswConfirm = Utils.findRequiredViewAsType(source, R.id.psw_confirm, "field 'mPswConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.complete, "field 'mComplete' and method 'onClick'");
    target.mComplete = Utils.castView(view, R.id.complete, "field 'mComplete'", Button.class);
    view2131230889 = view;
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
    ResetActivity target = this.target;
    // Fails on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mPhone = null;
    target.mCode = null;
    target.mGetCode = null;
    target.mPassword = null;
    target.mPswConfirm = null;
    target.mComplete = null;

    // Listeners are detached through the stored views, because the target fields were already
    // nulled above.
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230959.setOnClickListener(null);
    view2131230959 = null;
    view2131230889.setOnClickListener(null);
    view2131230889 = null;
  }
}
