/*
 * Finds the list, save and clear views by id and assigns them to the fragment's fields. unbind
 * sets the three fields back to null.
 */
package com.it.jinx.demo.inventory.adjust;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class AdjustCodeFragment_ViewBinding implements Unbinder {
  private AdjustCodeFragment target;

  @UiThread
  public AdjustCodeFragment_ViewBinding(AdjustCodeFragment target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or has the wrong type. The message names the field
    // that could not be bound.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    target.mClean = Utils.findRequiredViewAsType(source, R.id.clean, "field 'mClean'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustCodeFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mSave = null;
    target.mClean = null;
  }
}
