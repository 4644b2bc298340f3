/*
 * Binds InfoActivity's annotated view fields to views found under a root view, and routes clicks
 * on five of them to the activity's single onClick method. The constructor looks up each required
 * view by id, casts it to the field's declared type and stores it on the target. The five
 * clickable views are also kept in fields of this class so that unbind can detach their listeners.
 * unbind undoes all of this exactly once: it nulls the activity fields, clears the listeners and
 * drops the stored views.
 */
package com.it.jinx.demo.activity.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class InfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind detects a second call.
   */
  private InfoActivity target;

  /**
   * Holds the back view so unbind can remove its click listener; the four view fields below do the
   * same for to_reset, exit, ll_share and ll_ble.
   */
  private View view2131230775;

  private View view2131231131;

  private View view2131231260;

  private View view2131231019;

  private View view2131231018;

  /**
   * Uses the window's decor view as the search root, so every bound id must exist somewhere in the
   * activity's content view before binding.
   */
  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, so a layout missing any of these
    // views fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    view2131230775 = view;
    // DebouncingOnClickListener lets only one click through until the main thread's queue drains,
    // so a quick double tap calls onClick once; all five listeners share onClick, which must
    // branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only as fields get no listener, so unbind only has to null the field.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'mUnit'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mShop = Utils.findRequiredViewAsType(source, R.id.shop, "field 'mShop'", TextView.class);
    target.mRole = Utils.findRequiredViewAsType(source, R.id.role, "field 'mRole'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_reset, "field 'mToReset' and method 'onClick'");
    target.mToReset = Utils.castView(view, R.id.to_reset, "field 'mToReset'", RelativeLayout.class);
    view2131231131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "field 'mExit' and method 'onClick'");
    target.mExit = Utils.castView(view, R.id.exit, "field 'mExit'", TextView.class);
    view2131231260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'mLlShare' and method 'onClick'");
    target.mLlShare = Utils.castView(view, R.id.ll_share, "field 'mLlShare'", RelativeLayout.class);
    view2131231019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCache = Utils.findRequiredViewAsType(source, R.id.cache, "field 'mCache'", TextView.class);
    target.mLlCache = Utils.findRequiredViewAsType(source, R.id.ll_cache, "field 'mLlCache'", RelativeLayout.class);
    target.mDevice = Utils.findRequiredViewAsType(source, R.id.device, "field 'mDevice'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    target.mIsBat = Utils.findRequiredViewAsType(source, R.id.is_bat, "field 'mIsBat'", TextView.class);
    target.mLlBat = Utils.findRequiredViewAsType(source, R.id.ll_bat, "field 'mLlBat'", RelativeLayout.class);
    target.mIsScan = Utils.findRequiredViewAsType(source, R.id.is_scan, "field 'mIsScan'", TextView.class);
    target.mLlScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'mLlScan'", RelativeLayout.class);
    target.mLlVersion = Utils.findRequiredViewAsType(source, R.id.ll_version, "field 'mLlVersion'", RelativeLayout.class);
    target.mLlProtocol = Utils.findRequiredViewAsType(source, R.id.ll_protocol, "field 'mLlProtocol'", RelativeLayout.class);
    // mBleLen is display only, while ll_ble just below is the last clickable view wired up.
    target.mBleLen = Utils.findRequiredViewAsType(source, R.id.ble_len, "field 'mBleLen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ble, "field 'mLlBle' and method 'onClick'");
    target.mLlBle = Utils.castView(view, R.id.ll_ble, "field 'mLlBle'", RelativeLayout.class);
    view2131231018 = view;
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
    InfoActivity target = this.target;
    // A second unbind fails fast here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mName = null;
    target.mUnit = null;
    target.mPhone = null;
    target.mShop = null;
    target.mRole = null;
    target.mTime = null;
    target.mToReset = null;
    target.mExit = null;
    target.mLlShare = null;
    target.mCache = null;
    target.mLlCache = null;
    target.mDevice = null;
    target.mVersion = null;
    target.mIsBat = null;
    target.mLlBat = null;
    target.mIsScan = null;
    target.mLlScan = null;
    target.mLlVersion = null;
    target.mLlProtocol = null;
    target.mBleLen = null;
    target.mLlBle = null;

    // Listeners are removed through the stored views, not the target fields, because those were
    // nulled just above; this also releases the anonymous listeners, which capture target.
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131231131.setOnClickListener(null);
    view2131231131 = null;
    view2131231260.setOnClickListener(null);
    view2131231260 = null;
    view2131231019.setOnClickListener(null);
    view2131231019 = null;
    view2131231018.setOnClickListener(null);
    view2131231018 = null;
  }
}
