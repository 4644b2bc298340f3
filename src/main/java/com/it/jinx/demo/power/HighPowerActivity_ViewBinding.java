/*
 * Finds 22 views of HighPowerActivity by resource id and stores them in the activity's fields,
 * then clears them on unbind. The constructor fills each field from one root view, and Butter
 * Knife's findRequiredViewAsType throws if an id is absent. unbind nulls that same set of fields
 * and can succeed once per binding, since it drops its activity reference first.
 */
package com.it.jinx.demo.power;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class HighPowerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding filled; it becomes null after unbind, and that is how a
   * second unbind is detected.
   */
  private HighPowerActivity target;

  @UiThread
  public HighPowerActivity_ViewBinding(HighPowerActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HighPowerActivity_ViewBinding(HighPowerActivity target, View source) {
    // Kept so unbind can null the same fields later.
    this.target = target;

    // The quoted text names the field in the exception message when the view cannot be found or
    // has the wrong type.
    target.back = Utils.findRequiredViewAsType(source, R.id.inventory_back, "field 'back'", ImageView.class);
    target.clean = Utils.findRequiredViewAsType(source, R.id.clean, "field 'clean'", ImageView.class);
    target.inventoryTaskNo = Utils.findRequiredViewAsType(source, R.id.inventory_task_no, "field 'inventoryTaskNo'", TextView.class);
    target.ware = Utils.findRequiredViewAsType(source, R.id.ware, "field 'ware'", TextView.class);
    target.epcQty = Utils.findRequiredViewAsType(source, R.id.epc_qty, "field 'epcQty'", TextView.class);
    target.sp_qty = Utils.findRequiredViewAsType(source, R.id.sp_qty, "field 'sp_qty'", TextView.class);
    target.ll_sp = Utils.findRequiredViewAsType(source, R.id.ll_sp, "field 'll_sp'", LinearLayout.class);
    target.skuQty = Utils.findRequiredViewAsType(source, R.id.sku_qty, "field 'skuQty'", TextView.class);
    target.ll_sku = Utils.findRequiredViewAsType(source, R.id.ll_sku, "field 'll_sku'", LinearLayout.class);
    target.styleQty = Utils.findRequiredViewAsType(source, R.id.style_qty, "field 'styleQty'", TextView.class);
    target.ll_ks = Utils.findRequiredViewAsType(source, R.id.ll_ks, "field 'll_ks'", LinearLayout.class);
    target.epcTV = Utils.findRequiredViewAsType(source, R.id.epc_nvv, "field 'epcTV'", TextView.class);
    target.skuTV = Utils.findRequiredViewAsType(source, R.id.sku_nvv, "field 'skuTV'", TextView.class);
    // Both detail lists are bound here; filling them with data is left to the activity.
    target.epcdetaillv = Utils.findRequiredViewAsType(source, R.id.epc_detail_lv, "field 'epcdetaillv'", ListView.class);
    target.skudetaillv = Utils.findRequiredViewAsType(source, R.id.sku_detail_lv, "field 'skudetaillv'", ListView.class);
    target.ll_scan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'll_scan'", LinearLayout.class);
    target.ll_set = Utils.findRequiredViewAsType(source, R.id.ll_set, "field 'll_set'", LinearLayout.class);
    target.img_start = Utils.findRequiredViewAsType(source, R.id.img_start, "field 'img_start'", ImageView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.ll_start = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'll_start'", LinearLayout.class);
    target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'll_save'", LinearLayout.class);
    target.ll_upload = Utils.findRequiredViewAsType(source, R.id.ll_upload, "field 'll_upload'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighPowerActivity target = this.target;
    // A repeated unbind ends here with an exception instead of nulling fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind fails the check above.
    this.target = null;

    // Releases every view the constructor assigned, so the activity holds no views after unbind.
    target.back = null;
    target.clean = null;
    target.inventoryTaskNo = null;
    target.ware = null;
    target.epcQty = null;
    target.sp_qty = null;
    target.ll_sp = null;
    target.skuQty = null;
    target.ll_sku = null;
    target.styleQty = null;
    target.ll_ks = null;
    target.epcTV = null;
    target.skuTV = null;
    target.epcdetaillv = null;
    target.skudetaillv = null;
    target.ll_scan = null;
    target.ll_set = null;
    target.img_start = null;
    target.tv_start = null;
    target.ll_start = null;
    target.ll_save = null;
    target.ll_upload = null;
  }
}
