/*
 * Connects the view fields of MirrorAdapter.ViewHolder to the child views of an inflated item_shop
 * row, and releases them again. The constructor looks up each field by id in source and casts it
 * to the field's type. unbind sets the fields back to null and may run only once per binding.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.img.SmartImageView;

public class MirrorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MirrorAdapter.ViewHolder target;

  @UiThread
  public MirrorAdapter$ViewHolder_ViewBinding(MirrorAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // is of another type, so the row layout must contain all five ids.
    target.good_name = Utils.findRequiredViewAsType(source, R.id.good_name, "field 'good_name'", TextView.class);
    target.good_info = Utils.findRequiredViewAsType(source, R.id.good_info, "field 'good_info'", TextView.class);
    target.good_price = Utils.findRequiredViewAsType(source, R.id.good_price, "field 'good_price'", TextView.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", TextView.class);
    target.good_img = Utils.findRequiredViewAsType(source, R.id.good_img, "field 'good_img'", SmartImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MirrorAdapter.ViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call reaches this throw instead of
    // silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.good_name = null;
    target.good_info = null;
    target.good_price = null;
    target.clear = null;
    target.good_img = null;
  }
}
