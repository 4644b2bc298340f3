/*
 * Binds SetScanActivity's nine annotated fields: the top bar, the five volume cells, the power
 * label, the seek bar and the Set button. It looks each one up by view id under a root view and
 * casts it to the field's type. unbind then nulls every one of those fields and drops the target,
 * and it refuses to run a second time.
 */
package com.it.jinx.demo.inventory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.TopBar;

public class SetScanActivity_ViewBinding implements Unbinder {
  private SetScanActivity target;

  @UiThread
  public SetScanActivity_ViewBinding(SetScanActivity target) {
    // With no root view given, the activity window's decor view is searched for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetScanActivity_ViewBinding(SetScanActivity target, View source) {
    this.target = target;

    // Every lookup is required: if an id is absent or the view has another type, binding stops
    // with an exception naming the field, so the layout must contain all nine views.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    target.vl1 = Utils.findRequiredViewAsType(source, R.id.vl_1, "field 'vl1'", TextView.class);
    target.vl2 = Utils.findRequiredViewAsType(source, R.id.vl_2, "field 'vl2'", TextView.class);
    target.vl3 = Utils.findRequiredViewAsType(source, R.id.vl_3, "field 'vl3'", TextView.class);
    target.vl4 = Utils.findRequiredViewAsType(source, R.id.vl_4, "field 'vl4'", TextView.class);
    target.vl5 = Utils.findRequiredViewAsType(source, R.id.vl_5, "field 'vl5'", TextView.class);
    target.gl = Utils.findRequiredViewAsType(source, R.id.gl, "field 'gl'", TextView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.seek, "field 'bar'", SeekBar.class);
    target.mSet = Utils.findRequiredViewAsType(source, R.id.set, "field 'mSet'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetScanActivity target = this.target;
    // The target is cleared first, so any repeated call hits this check and throws rather than
    // touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views once binding is released.
    target.mTopBar = null;
    target.vl1 = null;
    target.vl2 = null;
    target.vl3 = null;
    target.vl4 = null;
    target.vl5 = null;
    target.gl = null;
    target.bar = null;
    target.mSet = null;
  }
}
