/*
 * Connects WareActivity's four view fields to the views with matching ids under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root. Each lookup fails if the id is missing or the view has another type, and the
 * string passed names the field for that error.
 */
package com.it.jinx.demo.inventory.ware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;

public class WareActivity_ViewBinding implements Unbinder {
  private WareActivity target;

  @UiThread
  public WareActivity_ViewBinding(WareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WareActivity_ViewBinding(WareActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.mEtWare = Utils.findRequiredViewAsType(source, R.id.et_ware, "field 'mEtWare'", EditText.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
    target.mListWare = Utils.findRequiredViewAsType(source, R.id.list_ware, "field 'mListWare'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WareActivity target = this.target;
    // The target is nulled just below, so a second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEtWare = null;
    target.mSearch = null;
    target.mListWare = null;
  }
}
