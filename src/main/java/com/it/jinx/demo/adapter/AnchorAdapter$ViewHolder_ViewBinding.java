/*
 * Wires an AnchorAdapter.ViewHolder to the views of one inflated row. The constructor looks up
 * each required view by id in the source view and stores it in the holder's matching field, and
 * unbind sets those fields back to null. The constructor must run first, and a second call to
 * unbind fails.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.WHImageView;

public class AnchorAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AnchorAdapter.ViewHolder target;

  @UiThread
  public AnchorAdapter$ViewHolder_ViewBinding(AnchorAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when source has no view with this id or the view is not of the
    // given class; the quoted field name is used in that failure message.
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'mEditor'", ImageView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", WHImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mHeight = Utils.findRequiredViewAsType(source, R.id.height, "field 'mHeight'", TextView.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", TextView.class);
    target.mFans = Utils.findRequiredViewAsType(source, R.id.fans, "field 'mFans'", TextView.class);
    target.mLive = Utils.findRequiredViewAsType(source, R.id.live, "field 'mLive'", TextView.class);
    target.mLl = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorAdapter.ViewHolder target = this.target;
    // Copying into a local before clearing the field lets the method detect an earlier unbind and
    // still null out the old holder's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatus = null;
    target.mEditor = null;
    target.mCover = null;
    target.mName = null;
    target.mPhone = null;
    target.mHeight = null;
    target.mWeight = null;
    target.mFans = null;
    target.mLive = null;
    target.mLl = null;
  }
}
