/*
 * Finds the list view in NewTransCodeFragment's inflated layout and sets its mList field; unbind
 * sets that field back to null. A second unbind call throws IllegalStateException, so each bind
 * must be matched by exactly one unbind.
 */
package com.it.jinx.demo.inventory.newbill.trans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class NewTransCodeFragment_ViewBinding implements Unbinder {
  private NewTransCodeFragment target;

  @UiThread
  public NewTransCodeFragment_ViewBinding(NewTransCodeFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTransCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
