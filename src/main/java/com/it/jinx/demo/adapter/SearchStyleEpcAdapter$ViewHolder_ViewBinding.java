/*
 * Binds the five TextView fields of SearchStyleEpcAdapter.ViewHolder to their children in an
 * activity_epc_item row and clears them on unbind; the holder's ButterKnife.bind call reaches this
 * constructor through the class name.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class SearchStyleEpcAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchStyleEpcAdapter.ViewHolder target;

  @UiThread
  public SearchStyleEpcAdapter$ViewHolder_ViewBinding(SearchStyleEpcAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Field names differ from the ids; each lookup fails with an error naming the quoted field if
    // the view is absent or not a TextView.
    target.epc = Utils.findRequiredViewAsType(source, R.id.detail_epc_v, "field 'epc'", TextView.class);
    target.styleName = Utils.findRequiredViewAsType(source, R.id.detail_style_name_v, "field 'styleName'", TextView.class);
    target.styleId = Utils.findRequiredViewAsType(source, R.id.detail_style_id_v, "field 'styleId'", TextView.class);
    target.color = Utils.findRequiredViewAsType(source, R.id.detail_color_v, "field 'color'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.detail_size_v, "field 'size'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    SearchStyleEpcAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.epc = null;
    target.styleName = null;
    target.styleId = null;
    target.color = null;
    target.size = null;
  }
}
