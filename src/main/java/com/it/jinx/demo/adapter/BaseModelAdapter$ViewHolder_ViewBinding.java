/*
 * Fills the six TextView fields of a BaseModelAdapter.ViewHolder from a product row's views and
 * clears them on unbind. Each field is looked up by its id in the row and must exist as a
 * TextView, or the lookup throws. unbind nulls every field and the stored target, and calling it
 * twice throws IllegalStateException.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class BaseModelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BaseModelAdapter.ViewHolder target;

  @UiThread
  public BaseModelAdapter$ViewHolder_ViewBinding(BaseModelAdapter.ViewHolder target, View source) {
    this.target = target;

    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.good_color = Utils.findRequiredViewAsType(source, R.id.good_color, "field 'good_color'", TextView.class);
    target.good_size = Utils.findRequiredViewAsType(source, R.id.good_size, "field 'good_size'", TextView.class);
    target.good_ware = Utils.findRequiredViewAsType(source, R.id.good_ware, "field 'good_ware'", TextView.class);
    target.good_sku = Utils.findRequiredViewAsType(source, R.id.good_sku, "field 'good_sku'", TextView.class);
    target.good_id = Utils.findRequiredViewAsType(source, R.id.good_id, "field 'good_id'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseModelAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes this binding single-use.
    this.target = null;

    target.code = null;
    target.good_color = null;
    target.good_size = null;
    target.good_ware = null;
    target.good_sku = null;
    target.good_id = null;
  }
}
