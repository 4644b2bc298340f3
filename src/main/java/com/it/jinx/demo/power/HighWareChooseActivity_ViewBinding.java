/*
 * Binds HighWareChooseActivity's back image, search field, search icon and warehouse list from
 * their resource ids, and nulls those four fields on unbind. The constructor throws if a view is
 * missing or has the wrong type, and unbind succeeds once per binding.
 */
package com.it.jinx.demo.power;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class HighWareChooseActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private HighWareChooseActivity target;

  @UiThread
  public HighWareChooseActivity_ViewBinding(HighWareChooseActivity target) {
    // Searches from the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HighWareChooseActivity_ViewBinding(HighWareChooseActivity target, View source) {
    this.target = target;

    // The back button comes from the id back, unlike the warehouse_back id on the warehouse
    // screen.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.et_ware = Utils.findRequiredViewAsType(source, R.id.et_ware, "field 'et_ware'", EditText.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_ware, "field 'listView'", ListView.class);
   
  }

  @Override
  @CallSuper
  public void unbind() {
    HighWareChooseActivity target = this.target;
    // A repeated unbind ends here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.et_ware = null;
    target.search = null;
    target.listView = null;

  }
}
