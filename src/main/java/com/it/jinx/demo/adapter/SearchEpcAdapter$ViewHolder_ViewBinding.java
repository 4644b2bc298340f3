/*
 * Binds the four TextView fields of SearchEpcAdapter.ViewHolder to an item_search_code row, and
 * nulls them in unbind. It is built from ButterKnife.bind in the holder's constructor, and its
 * single target reference allows one unbind.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class SearchEpcAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchEpcAdapter.ViewHolder target;

  @UiThread
  public SearchEpcAdapter$ViewHolder_ViewBinding(SearchEpcAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view is not a TextView.
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.sku = Utils.findRequiredViewAsType(source, R.id.sku, "field 'sku'", TextView.class);
    target.color = Utils.findRequiredViewAsType(source, R.id.color, "field 'color'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchEpcAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code = null;
    target.sku = null;
    target.color = null;
    target.size = null;
  }
}
