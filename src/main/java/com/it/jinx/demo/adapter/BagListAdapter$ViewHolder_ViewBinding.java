/*
 * Wires a BagListAdapter.ViewHolder to one inflated bag row. The constructor looks up each
 * required view by id in the source view and stores it in the holder's field. unbind nulls those
 * fields and throws if the bindings were already cleared.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class BagListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; set to null by unbind so a repeated unbind is detected.
   */
  private BagListAdapter.ViewHolder target;

  @UiThread
  public BagListAdapter$ViewHolder_ViewBinding(BagListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Lookup fails if source lacks the id or holds a view of another class; the quoted field name
    // labels that failure.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mNo = Utils.findRequiredViewAsType(source, R.id.no, "field 'mNo'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mStyle = Utils.findRequiredViewAsType(source, R.id.style, "field 'mStyle'", TextView.class);
    target.mColor = Utils.findRequiredViewAsType(source, R.id.color, "field 'mColor'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mToLive = Utils.findRequiredViewAsType(source, R.id.to_live, "field 'mToLive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BagListAdapter.ViewHolder target = this.target;
    // A local copy keeps the holder reachable so its fields can be nulled after the binding's
    // reference is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mNo = null;
    target.mName = null;
    target.mStyle = null;
    target.mColor = null;
    target.mSize = null;
    target.mPrice = null;
    target.mToLive = null;
  }
}
