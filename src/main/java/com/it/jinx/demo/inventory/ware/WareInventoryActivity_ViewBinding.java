/*
 * Connects WareInventoryActivity's view fields to the views with matching ids under a root, and
 * routes clicks on four of them (ll_scan, ll_start, ll_upload and extra) to the activity's single
 * onClick. Each click goes through a debouncing listener. The binding keeps its own references to
 * those four views so unbind can detach their listeners, clear every field it set, and drop the
 * target. Calling unbind twice throws.
 */
package com.it.jinx.demo.inventory.ware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.RoundProgressBar;
import com.it.jinx.demo.view.TopBar;

public class WareInventoryActivity_ViewBinding implements Unbinder {
  private WareInventoryActivity target;

  /**
   * These four fields keep the clickable views so unbind can remove their listeners even after the
   * matching target fields are nulled.
   */
  private View llScanView;

  private View llStartView;

  private View llUploadView;

  private View extraView;

  @UiThread
  public WareInventoryActivity_ViewBinding(WareInventoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WareInventoryActivity_ViewBinding(final WareInventoryActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class; the
    // string names the field in that message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.mWare = Utils.findRequiredViewAsType(source, R.id.ware, "field 'mWare'", TextView.class);
    target.mUser = Utils.findRequiredViewAsType(source, R.id.user, "field 'mUser'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", TextView.class);
    target.mRate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'mRate'", RoundProgressBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    View view;
    // The view is looked up untyped first, then cast for the field, so the same View object can
    // also be kept in llScanView and given the listener. The description names both the field and
    // the onClick method it feeds.
    view = Utils.findRequiredView(source, R.id.ll_scan, "field 'mLlScan' and method 'onClick'");
    target.mLlScan = Utils.castView(view, R.id.ll_scan, "field 'mLlScan'", LinearLayout.class);
    llScanView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a fast double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call the same onClick, which has to tell them apart by the id
        // of the View passed in.
        target.onClick(p0);
      }
    });
    target.mImgStart = Utils.findRequiredViewAsType(source, R.id.img_start, "field 'mImgStart'", ImageView.class);
    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mTvStart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_start, "field 'mLlStart' and method 'onClick'");
    target.mLlStart = Utils.castView(view, R.id.ll_start, "field 'mLlStart'", LinearLayout.class);
    llStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_upload, "field 'mLlUpload' and method 'onClick'");
    target.mLlUpload = Utils.castView(view, R.id.ll_upload, "field 'mLlUpload'", LinearLayout.class);
    llUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMenuBottom = Utils.findRequiredViewAsType(source, R.id.menu_bottom, "field 'mMenuBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.extra, "field 'mExtra' and method 'onClick'");
    target.mExtra = Utils.castView(view, R.id.extra, "field 'mExtra'", TextView.class);
    extraView = view;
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
    WareInventoryActivity target = this.target;
    // The target is set to null right after this check, so a repeated unbind fails here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mWare = null;
    target.mUser = null;
    target.mProgress = null;
    target.mRate = null;
    target.mListView = null;
    target.mLlScan = null;
    target.mImgStart = null;
    target.mTvStart = null;
    target.mLlStart = null;
    target.mLlUpload = null;
    target.mMenuBottom = null;
    target.mExtra = null;

    // Removing the listeners detaches the anonymous click listeners, which hold the final target,
    // from the views, and the view fields are then nulled.
    llScanView.setOnClickListener(null);
    llScanView = null;
    llStartView.setOnClickListener(null);
    llStartView = null;
    llUploadView.setOnClickListener(null);
    llUploadView = null;
    extraView.setOnClickListener(null);
    extraView = null;
  }
}
