/*
 * Binds the save fragment's pull-to-refresh list to the view with id list_upload under a given
 * root, and later clears it. The constructor fills target.listView at once, and unbind drops both
 * the fragment reference and that field.
 */
package com.it.jinx.demo.inventory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.R;

/** ButterKnife's binding of FragmentInventorySave (written by hand: no annotation processor runs). */
public class FragmentInventorySave_ViewBinding implements Unbinder {
  private FragmentInventorySave target;

  @UiThread
  public FragmentInventorySave_ViewBinding(FragmentInventorySave target, View source) {
    this.target = target;
    // Throws if the root has no list_upload view or that view is not a PullToRefreshListView; the
    // quoted text names the field in the error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_upload, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInventorySave target = this.target;
    // Once the first unbind has set target to null, any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.listView = null;
  }
}
