/*
 * Connects the four views of TransCodeFragment to their layout ids when the view is bound, and
 * sets them back to null on unbind. The target is cleared first, so a second unbind throws.
 */
package com.it.jinx.demo.inventory.transout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class TransCodeFragment_ViewBinding implements Unbinder {
  private TransCodeFragment target;

  @UiThread
  public TransCodeFragment_ViewBinding(TransCodeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so binding fails at once instead of leaving a null field.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mClean = Utils.findRequiredViewAsType(source, R.id.clean, "field 'mClean'", TextView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    target.mCleanCf = Utils.findRequiredViewAsType(source, R.id.clean_cf, "field 'mCleanCf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransCodeFragment target = this.target;
    // The target is taken and cleared before the fields are nulled, so a repeated unbind fails
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mClean = null;
    target.mSave = null;
    target.mCleanCf = null;
  }
}
