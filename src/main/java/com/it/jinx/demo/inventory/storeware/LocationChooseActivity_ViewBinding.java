/*
 * Connects the four view fields of LocationChooseActivity to the views with their ids under a
 * given root view, and sets them back to null on unbind.
 */
package com.it.jinx.demo.inventory.storeware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class LocationChooseActivity_ViewBinding implements Unbinder {
  private LocationChooseActivity target;

  @UiThread
  public LocationChooseActivity_ViewBinding(LocationChooseActivity target) {
    // With no explicit root, the search starts at the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationChooseActivity_ViewBinding(LocationChooseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mEtWare = Utils.findRequiredViewAsType(source, R.id.et_ware, "field 'mEtWare'", EditText.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
    target.mListWare = Utils.findRequiredViewAsType(source, R.id.list_ware, "field 'mListWare'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationChooseActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mEtWare = null;
    target.mSearch = null;
    target.mListWare = null;
  }
}
