/*
 * Connects the two TextView fields of SearchStyleEpcNewAdapter.ViewHolder to an
 * activity_epc_item_new row and drops them again on unbind.
 */
package com.it.jinx.demo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class SearchStyleEpcNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchStyleEpcNewAdapter.ViewHolder target;

  @UiThread
  public SearchStyleEpcNewAdapter$ViewHolder_ViewBinding(SearchStyleEpcNewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The field named epc is bound to detail_wy_v, while epcCode takes detail_epc_v; the quoted
    // description appears in the error if either view is missing.
    target.epc = Utils.findRequiredViewAsType(source, R.id.detail_wy_v, "field 'epc'", TextView.class);
    target.epcCode = Utils.findRequiredViewAsType(source, R.id.detail_epc_v, "field 'epcCode'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    SearchStyleEpcNewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.epc = null;
    target.epcCode = null;
  }
}
