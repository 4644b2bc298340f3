/*
 * Binds HighWareActivity's back image, warehouse text, warehouse row and inventory button from
 * their resource ids, and nulls those four fields on unbind. A missing or mistyped view makes the
 * constructor throw, and only the first unbind succeeds.
 */
package com.it.jinx.demo.power;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class HighWareActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second unbind detects this and throws.
   */
  private HighWareActivity target;

  @UiThread
  public HighWareActivity_ViewBinding(HighWareActivity target) {
    // Uses the window's decor view as root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HighWareActivity_ViewBinding(HighWareActivity target, View source) {
    this.target = target;
    target.back = Utils.findRequiredViewAsType(source, R.id.warehouse_back, "field 'back'", ImageView.class);   
    target.tv_ware = Utils.findRequiredViewAsType(source, R.id.tv_ware, "field 'tv_ware'", TextView.class);
    target.ll_ware = Utils.findRequiredViewAsType(source, R.id.ll_ware, "field 'll_ware'", LinearLayout.class);
    target.toInventory = Utils.findRequiredViewAsType(source, R.id.to_inventory, "field 'toInventory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighWareActivity target = this.target;
    // Throws on a repeated unbind instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

   // Nulls exactly the fields the constructor set.
   target.back = null;
   target.tv_ware = null;
   target.ll_ware = null;
   target.toInventory = null;
   
  }
}
