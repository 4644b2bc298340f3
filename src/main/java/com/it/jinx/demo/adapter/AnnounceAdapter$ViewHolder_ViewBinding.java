/*
 * Wires an AnnounceAdapter.ViewHolder to the views of one inflated announce row. These include the
 * status and title texts, three tag labels, the open and delete controls and the enclosing
 * SwipeMenuLayout. The constructor looks up each required view by id in the source view and stores
 * it in the holder. unbind nulls every field afterwards and throws if called twice.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.WHImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class AnnounceAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null so a second unbind can be detected.
   */
  private AnnounceAdapter.ViewHolder target;

  @UiThread
  public AnnounceAdapter$ViewHolder_ViewBinding(AnnounceAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails when source has no view with the id or the view has a different class. The
    // quoted field name identifies which binding failed.
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'mEditor'", ImageView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", WHImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mLl = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLl'", LinearLayout.class);
    target.mOpen = Utils.findRequiredViewAsType(source, R.id.open, "field 'mOpen'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mLabel1 = Utils.findRequiredViewAsType(source, R.id.label1, "field 'mLabel1'", TextView.class);
    target.mLabel2 = Utils.findRequiredViewAsType(source, R.id.label2, "field 'mLabel2'", TextView.class);
    target.mLabel3 = Utils.findRequiredViewAsType(source, R.id.label3, "field 'mLabel3'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", Button.class);
    // The swipe layout is bound like any other view; the adapter later calls quickClose on it
    // after a delete tap.
    target.mSw = Utils.findRequiredViewAsType(source, R.id.sw, "field 'mSw'", SwipeMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnounceAdapter.ViewHolder target = this.target;
    // The holder is read into a local first so its fields can still be cleared after the binding's
    // own reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatus = null;
    target.mEditor = null;
    target.mCover = null;
    target.mName = null;
    target.mTitle = null;
    target.mLl = null;
    target.mOpen = null;
    target.mTime = null;
    target.mLabel1 = null;
    target.mLabel2 = null;
    target.mLabel3 = null;
    target.mDelete = null;
    target.mSw = null;
  }
}
