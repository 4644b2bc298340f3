/*
 * Binds StoreCodeFragment's four views for ButterKnife. The constructor looks up each required
 * view by id in the inflated layout and stores it in the fragment's field. unbind clears those
 * fields again.
 */
package com.it.jinx.demo.inventory.storeware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;

public class StoreCodeFragment_ViewBinding implements Unbinder {
  private StoreCodeFragment target;

  @UiThread
  public StoreCodeFragment_ViewBinding(StoreCodeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type, so a
    // layout change fails at bind time.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    target.mClean = Utils.findRequiredViewAsType(source, R.id.clean, "field 'mClean'", TextView.class);
    target.mUpload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'mUpload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreCodeFragment target = this.target;
    // A second unbind throws, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mSave = null;
    target.mClean = null;
    target.mUpload = null;
  }
}
