/*
 * ButterKnife binding for WareChooseActivity. The constructors look up the four annotated views
 * under the given root and assign them to the activity's fields; the one-argument form uses the
 * activity's decor view as that root. findRequiredViewAsType fails if an id is missing or has the
 * wrong type. unbind nulls those fields and its own target reference.
 */
package com.it.jinx.demo.inventory.adjust;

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

public class WareChooseActivity_ViewBinding implements Unbinder {
  private WareChooseActivity target;

  @UiThread
  public WareChooseActivity_ViewBinding(WareChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WareChooseActivity_ViewBinding(WareChooseActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.mEtWare = Utils.findRequiredViewAsType(source, R.id.et_ware, "field 'mEtWare'", EditText.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
    target.mListWare = Utils.findRequiredViewAsType(source, R.id.list_ware, "field 'mListWare'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WareChooseActivity target = this.target;
    // Clearing target before the fields means a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEtWare = null;
    target.mSearch = null;
    target.mListWare = null;
  }
}
