/*
 * Binds SelectBagFragment's mList to the required ListView with id list, and clears it on unbind.
 */
package com.it.jinx.demo.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class SelectBagFragment_ViewBinding implements Unbinder {
  private SelectBagFragment target;

  @UiThread
  public SelectBagFragment_ViewBinding(SelectBagFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectBagFragment target = this.target;
    // A second unbind throws, because the target reference is dropped after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
