/*
 * Binds the AnchorInfoActivity's view fields to views under a root view and routes taps on five of
 * them (editor, head and the three photos) to the activity's onClick. The constructor performs
 * every lookup and cast and keeps the clickable views in its own fields. unbind nulls the activity
 * fields, detaches those listeners and may be called only once.
 */
package com.it.jinx.demo.live.anchor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.WHImageView;

public class AnchorInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the binding as cleared.
   */
  private AnchorInfoActivity target;

  /**
   * The five View fields below mirror the clickable activity fields so that unbind can still reach
   * them after nulling the activity's copies.
   */
  private View view7f0800e4;

  private View view7f080165;

  private View view7f08017a;

  private View view7f08017b;

  private View view7f08017c;

  @UiThread
  public AnchorInfoActivity_ViewBinding(AnchorInfoActivity target) {
    // Uses the window decor view as the root, so setContentView must have run first. The activity
    // calls ButterKnife.bind(this) right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnchorInfoActivity_ViewBinding(final AnchorInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    // Lookup and cast are split so the raw View can be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.editor, "field 'mEditor' and method 'onClick'");
    target.mEditor = Utils.castView(view, R.id.editor, "field 'mEditor'", TextView.class);
    view7f0800e4 = view;
    // Each debounced listener forwards to the single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head, "field 'mHead' and method 'onClick'");
    target.mHead = Utils.castView(view, R.id.head, "field 'mHead'", WHImageView.class);
    view7f080165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only text fields get no listener and no stored view.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mHeight = Utils.findRequiredViewAsType(source, R.id.height, "field 'mHeight'", TextView.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img1, "field 'mImg1' and method 'onClick'");
    target.mImg1 = Utils.castView(view, R.id.img1, "field 'mImg1'", WHImageView.class);
    view7f08017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img2, "field 'mImg2' and method 'onClick'");
    target.mImg2 = Utils.castView(view, R.id.img2, "field 'mImg2'", WHImageView.class);
    view7f08017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img3, "field 'mImg3' and method 'onClick'");
    target.mImg3 = Utils.castView(view, R.id.img3, "field 'mImg3'", WHImageView.class);
    view7f08017c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The video player is bound without a listener; its own controls handle taps.
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", JzvdStd.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorInfoActivity target = this.target;
    // A second unbind fails here instead of dereferencing the views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEditor = null;
    target.mHead = null;
    target.mName = null;
    target.mPhone = null;
    target.mHeight = null;
    target.mWeight = null;
    target.mImg1 = null;
    target.mImg2 = null;
    target.mImg3 = null;
    target.mVideo = null;

    // Detaching the listeners releases the anonymous listeners that capture target, so the views
    // stop referencing the activity.
    view7f0800e4.setOnClickListener(null);
    view7f0800e4 = null;
    view7f080165.setOnClickListener(null);
    view7f080165 = null;
    view7f08017a.setOnClickListener(null);
    view7f08017a = null;
    view7f08017b.setOnClickListener(null);
    view7f08017b = null;
    view7f08017c.setOnClickListener(null);
    view7f08017c = null;
  }
}
