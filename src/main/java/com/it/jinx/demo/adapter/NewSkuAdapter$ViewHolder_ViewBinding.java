/*
 * Connects the seven TextView fields of NewSkuAdapter.ViewHolder to the views with matching ids in
 * an item_new_sku row, and clears them again. Each lookup throws, naming the field, if its id is
 * missing or not a TextView. unbind works once and then refuses further calls.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class NewSkuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewSkuAdapter.ViewHolder target;

  @UiThread
  public NewSkuAdapter$ViewHolder_ViewBinding(NewSkuAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mStyle = Utils.findRequiredViewAsType(source, R.id.style, "field 'mStyle'", TextView.class);
    target.mColor = Utils.findRequiredViewAsType(source, R.id.color, "field 'mColor'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    // Price, count and total are looked up by the ids price, count and total, so the row layout
    // must define all three along with the name, style, colour and size ids.
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSkuAdapter.ViewHolder target = this.target;
    // After the first unbind, target is null and any further call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mStyle = null;
    target.mColor = null;
    target.mSize = null;
    target.mPrice = null;
    target.mCount = null;
    target.mTotal = null;
  }
}
