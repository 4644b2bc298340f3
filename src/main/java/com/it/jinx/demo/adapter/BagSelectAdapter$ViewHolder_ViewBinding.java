/*
 * Binds the eight child views of one bag-selection row to the fields of a
 * BagSelectAdapter.ViewHolder, then clears them again. The constructor looks up each view by id
 * inside the row's root view and stores it with the declared type. unbind nulls every field so the
 * holder no longer references the row's views, and it works only once per binding object.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.WHImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class BagSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private BagSelectAdapter.ViewHolder target;

  @UiThread
  public BagSelectAdapter$ViewHolder_ViewBinding(BagSelectAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type throws at bind time,
    // naming the quoted field, instead of leaving the field null.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", WHImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mStyle = Utils.findRequiredViewAsType(source, R.id.style, "field 'mStyle'", TextView.class);
    target.mStock = Utils.findRequiredViewAsType(source, R.id.stock, "field 'mStock'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", Button.class);
    target.mSw = Utils.findRequiredViewAsType(source, R.id.sw, "field 'mSw'", SwipeMenuLayout.class);
    target.mNo = Utils.findRequiredViewAsType(source, R.id.no, "field 'mNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BagSelectAdapter.ViewHolder target = this.target;
    // Because target is cleared before the fields are nulled, a repeated unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mName = null;
    target.mStyle = null;
    target.mStock = null;
    target.mPrice = null;
    target.mDelete = null;
    target.mSw = null;
    target.mNo = null;
  }
}
