/*
 * Binds SearchSkuAdapter.ViewHolder to an item_sku row: five TextViews, the RelativeLayout header,
 * the LinearLayout tap area and the Button. unbind nulls all eight fields. ButterKnife.bind in the
 * holder's constructor creates the binding, and the single target reference allows one unbind.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class SearchSkuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchSkuAdapter.ViewHolder target;

  @UiThread
  public SearchSkuAdapter$ViewHolder_ViewBinding(SearchSkuAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view's class differs
    // from the one requested.
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.good_color = Utils.findRequiredViewAsType(source, R.id.good_color, "field 'good_color'", TextView.class);
    target.good_size = Utils.findRequiredViewAsType(source, R.id.good_size, "field 'good_size'", TextView.class);
    target.good_ware = Utils.findRequiredViewAsType(source, R.id.good_ware, "field 'good_ware'", TextView.class);
    target.good_sku = Utils.findRequiredViewAsType(source, R.id.good_sku, "field 'good_sku'", TextView.class);
    // ll must be a RelativeLayout and to_sku a LinearLayout in the layout. Changing either widget
    // type breaks this cast at bind time.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
    target.toSku = Utils.findRequiredViewAsType(source, R.id.to_sku, "field 'toSku'", LinearLayout.class);
    target.search_code = Utils.findRequiredViewAsType(source, R.id.search_code, "field 'search_code'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSkuAdapter.ViewHolder target = this.target;
    // target is cleared below, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code = null;
    target.good_color = null;
    target.good_size = null;
    target.good_ware = null;
    target.good_sku = null;
    target.ll = null;
    target.toSku = null;
    target.search_code = null;
  }
}
