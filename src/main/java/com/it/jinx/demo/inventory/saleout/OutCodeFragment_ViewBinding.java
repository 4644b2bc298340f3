/*
 * Fills the fragment's four view fields by id from the inflated layout and clears them again in
 * unbind.
 */
package com.it.jinx.demo.inventory.saleout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class OutCodeFragment_ViewBinding implements Unbinder {
  private OutCodeFragment target;

  @UiThread
  public OutCodeFragment_ViewBinding(OutCodeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mClean = Utils.findRequiredViewAsType(source, R.id.clean, "field 'mClean'", TextView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    target.mCleanCf = Utils.findRequiredViewAsType(source, R.id.clean_cf, "field 'mCleanCf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutCodeFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws rather than
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mClean = null;
    target.mSave = null;
    target.mCleanCf = null;
  }
}
