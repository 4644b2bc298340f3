/*
 * Binds four required views from a source view into a PickCodeFragment's fields and clears those
 * fields again on unbind. The list view, the clean and save buttons and the clean_cf button are
 * all looked up by id, and no click handlers are attached.
 */
package com.it.jinx.demo.inventory.pickout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class PickCodeFragment_ViewBinding implements Unbinder {
  private PickCodeFragment target;

  @UiThread
  public PickCodeFragment_ViewBinding(PickCodeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so a layout without any of these four ids fails at bind time.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mClean = Utils.findRequiredViewAsType(source, R.id.clean, "field 'mClean'", TextView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    target.mCleanCf = Utils.findRequiredViewAsType(source, R.id.clean_cf, "field 'mCleanCf'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickCodeFragment target = this.target;
    // Since target is nulled right after this check, unbind works once and any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mClean = null;
    target.mSave = null;
    target.mCleanCf = null;
  }
}
