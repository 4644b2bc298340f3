/*
 * Connects the six views of one bag-goods row to a BagsAdapter.ViewHolder and disconnects them
 * again. The constructor finds each view by id inside the row and stores it with the declared
 * type. unbind drops the target and nulls the fields; a second unbind throws
 * IllegalStateException.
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
import com.it.jinx.demo.view.WHImageView;

public class BagsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BagsAdapter.ViewHolder target;

  @UiThread
  public BagsAdapter$ViewHolder_ViewBinding(BagsAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing view, or a view of another type, throws at bind time instead of leaving a null
    // field.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", WHImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mStyle = Utils.findRequiredViewAsType(source, R.id.style, "field 'mStyle'", TextView.class);
    target.mStock = Utils.findRequiredViewAsType(source, R.id.stock, "field 'mStock'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mAdd = Utils.findRequiredViewAsType(source, R.id.add, "field 'mAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BagsAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag: null means the holder was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mName = null;
    target.mStyle = null;
    target.mStock = null;
    target.mPrice = null;
    target.mAdd = null;
  }
}
