/*
 * Finds the SKU list view by its id and assigns it to the fragment, then clears that field again
 * when unbind is called.
 */
package com.it.jinx.demo.inventory.adjust;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class AdjustBoxSkuFragment_ViewBinding implements Unbinder {
  private AdjustBoxSkuFragment target;

  @UiThread
  public AdjustBoxSkuFragment_ViewBinding(AdjustBoxSkuFragment target, View source) {
    this.target = target;

    // If there is no ListView with this id, the lookup throws, and the message names the field.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustBoxSkuFragment target = this.target;
    // Unbinding clears the target, so a second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
