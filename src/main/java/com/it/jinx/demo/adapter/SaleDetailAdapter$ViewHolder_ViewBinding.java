/*
 * Binds the five TextView fields of SaleDetailAdapter.ViewHolder to the views of an
 * item_sale_detail row, and nulls them in unbind. The holder's constructor builds this through
 * ButterKnife.bind, and the stored target allows only one unbind.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class SaleDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SaleDetailAdapter.ViewHolder target;

  @UiThread
  public SaleDetailAdapter$ViewHolder_ViewBinding(SaleDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view is not a TextView.
    target.mStyle = Utils.findRequiredViewAsType(source, R.id.style, "field 'mStyle'", TextView.class);
    target.mColor = Utils.findRequiredViewAsType(source, R.id.color, "field 'mColor'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    target.mSl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'mSl'", TextView.class);
    target.mYs = Utils.findRequiredViewAsType(source, R.id.ys, "field 'mYs'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleDetailAdapter.ViewHolder target = this.target;
    // A repeat call finds target already nulled and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStyle = null;
    target.mColor = null;
    target.mSize = null;
    target.mSl = null;
    target.mYs = null;
  }
}
