/*
 * Binds the AnchorApplyActivity's view fields to views found under a root view and routes taps on
 * eight of them to the activity's single onClick method. The constructor looks up each view by id,
 * casts it and stores it in the activity. For each clickable view it also keeps its own reference
 * so that unbind can later remove the listener. The constructor must run once before unbind, and
 * unbind may run only once, because the cleared target marks the binding as finished.
 */
package com.it.jinx.demo.live.anchor;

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
import com.it.jinx.demo.view.HorizontalListView;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.WHImageView;

public class AnchorApplyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its "already cleared" flag.
   */
  private AnchorApplyActivity target;

  /**
   * The eight View fields below hold the same objects as the clickable activity fields. They are
   * kept here because unbind nulls the activity fields first and still needs the views to detach
   * their listeners.
   */
  private View view7f080165;

  private View view7f080380;

  private View view7f0800f9;

  private View view7f08008c;

  private View view7f08008d;

  private View view7f080034;

  private View view7f08017e;

  private View view7f080024;

  @UiThread
  public AnchorApplyActivity_ViewBinding(AnchorApplyActivity target) {
    // Searches the whole window decor view, so the activity's content view must already be set.
    // Otherwise each required lookup fails with an error that names the field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnchorApplyActivity_ViewBinding(final AnchorApplyActivity target, View source) {
    this.target = target;

    View view;
    // Looks up and casts in one step. The quoted text only labels the field in the error raised
    // when the id is missing or the view has another type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    // Clickable views are looked up and cast in two steps so the raw View can also be stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.head, "field 'mHead' and method 'onClick'");
    target.mHead = Utils.castView(view, R.id.head, "field 'mHead'", WHImageView.class);
    view7f080165 = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled. Every listener here forwards to the same target.onClick, which must tell the views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text inputs get no listener, so only the activity field holds them.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mHeight = Utils.findRequiredViewAsType(source, R.id.height, "field 'mHeight'", EditText.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", EditText.class);
    view = Utils.findRequiredView(source, R.id.video, "field 'mVideo' and method 'onClick'");
    target.mVideo = Utils.castView(view, R.id.video, "field 'mVideo'", WHImageView.class);
    view7f080380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.example, "field 'mExample' and method 'onClick'");
    target.mExample = Utils.castView(view, R.id.example, "field 'mExample'", TextView.class);
    view7f0800f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card1, "field 'mCard1' and method 'onClick'");
    target.mCard1 = Utils.castView(view, R.id.card1, "field 'mCard1'", ImageView.class);
    view7f08008c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card2, "field 'mCard2' and method 'onClick'");
    target.mCard2 = Utils.castView(view, R.id.card2, "field 'mCard2'", ImageView.class);
    view7f08008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply, "field 'mApply' and method 'onClick'");
    target.mApply = Utils.castView(view, R.id.apply, "field 'mApply'", Button.class);
    view7f080034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "field 'mImgAdd' and method 'onClick'");
    target.mImgAdd = Utils.castView(view, R.id.img_add, "field 'mImgAdd'", ImageView.class);
    view7f08017e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'mAdd' and method 'onClick'");
    target.mAdd = Utils.castView(view, R.id.add, "field 'mAdd'", ImageView.class);
    view7f080024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound last and, like the other input-only fields, without a stored view or listener.
    target.mHzList = Utils.findRequiredViewAsType(source, R.id.hz_list, "field 'mHzList'", HorizontalListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorApplyActivity target = this.target;
    // A second call fails here instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so even a call that returns normally leaves the
    // "already cleared" state behind.
    this.target = null;

    // Nulling the activity's fields lets it drop its references to the views, for example after
    // the layout is gone.
    target.mTopBar = null;
    target.mHead = null;
    target.mName = null;
    target.mPhone = null;
    target.mHeight = null;
    target.mWeight = null;
    target.mVideo = null;
    target.mExample = null;
    target.mCard1 = null;
    target.mCard2 = null;
    target.mApply = null;
    target.mImgAdd = null;
    target.mAdd = null;
    target.mHzList = null;

    // Removing each listener drops the anonymous listener, which captures target, so the views no
    // longer point back at the activity.
    view7f080165.setOnClickListener(null);
    view7f080165 = null;
    view7f080380.setOnClickListener(null);
    view7f080380 = null;
    view7f0800f9.setOnClickListener(null);
    view7f0800f9 = null;
    view7f08008c.setOnClickListener(null);
    view7f08008c = null;
    view7f08008d.setOnClickListener(null);
    view7f08008d = null;
    view7f080034.setOnClickListener(null);
    view7f080034 = null;
    view7f08017e.setOnClickListener(null);
    view7f08017e = null;
    view7f080024.setOnClickListener(null);
    view7f080024 = null;
  }
}
