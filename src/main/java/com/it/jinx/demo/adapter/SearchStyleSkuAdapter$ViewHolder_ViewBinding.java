/*
 * Binds the seven view fields of SearchStyleSkuAdapter.ViewHolder, six TextViews and the ll_sku
 * LinearLayout, to an activity_main_item row, and clears all of them on unbind. ButterKnife.bind
 * in the holder's constructor reaches this class through the holder's name plus _ViewBinding.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class SearchStyleSkuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchStyleSkuAdapter.ViewHolder target;

  @UiThread
  public SearchStyleSkuAdapter$ViewHolder_ViewBinding(SearchStyleSkuAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or wrong view type ends the bind with an error
    // quoting the field description.
    target.sku = Utils.findRequiredViewAsType(source, R.id.detail_sku_v, "field 'sku'", TextView.class);
    target.styleName = Utils.findRequiredViewAsType(source, R.id.detail_style_name_v, "field 'styleName'", TextView.class);
    target.styleId = Utils.findRequiredViewAsType(source, R.id.detail_style_id_v, "field 'styleId'", TextView.class);
    target.color = Utils.findRequiredViewAsType(source, R.id.detail_color_v, "field 'color'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.detail_size_v, "field 'size'", TextView.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.detail_qty_v, "field 'qty'", TextView.class);
    target.mLlSku = Utils.findRequiredViewAsType(source, R.id.ll_sku, "field 'mLlSku'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    SearchStyleSkuAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sku = null;
    target.styleName = null;
    target.styleId = null;
    target.color = null;
    target.size = null;
    target.qty = null;
    target.mLlSku = null;
  }
}
