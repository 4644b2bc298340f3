/*
 * Binds the views of an anchor-editing screen to fields of EditorAnchorActivity and sends taps on
 * four of them to its onClick method. The constructor finds each view by id under the given root,
 * casts it to the field's type and stores it. The clickable views are also kept here so that
 * unbind can later detach their listeners and clear every field, after which the binding cannot be
 * used again.
 */
package com.it.jinx.demo.live.anchor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.it.jinx.demo.R;
import com.it.jinx.demo.view.HorizontalListView;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.WHImageView;

public class EditorAnchorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private EditorAnchorActivity target;

  /**
   * Kept only so unbind can remove the click listeners set on these views.
   */
  private View saveView;
  private View headView;
  private View imgAddView;
  private View addView;

  @UiThread
  public EditorAnchorActivity_ViewBinding(EditorAnchorActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorAnchorActivity_ViewBinding(final EditorAnchorActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBar.class);
    // The description string goes into the error raised when the id is absent from the layout, so
    // a missing view fails here rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onClick'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    saveView = view;
    // The debouncing listener passes the tapped view to onClick, and the same method serves all
    // four clickable views, so it has to tell them apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head, "field 'mHead' and method 'onClick'");
    target.mHead = Utils.castView(view, R.id.head, "field 'mHead'", WHImageView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mHeight = Utils.findRequiredViewAsType(source, R.id.height, "field 'mHeight'", EditText.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_add, "field 'mImgAdd' and method 'onClick'");
    target.mImgAdd = Utils.castView(view, R.id.img_add, "field 'mImgAdd'", ImageView.class);
    imgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'mAdd' and method 'onClick'");
    target.mAdd = Utils.castView(view, R.id.add, "field 'mAdd'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHzList = Utils.findRequiredViewAsType(source, R.id.hz_list, "field 'mHzList'", HorizontalListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorAnchorActivity target = this.target;
    // Checking the target and then nulling it makes a second unbind throw instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mSave = null;
    target.mHead = null;
    target.mName = null;
    target.mPhone = null;
    target.mHeight = null;
    target.mWeight = null;
    target.mImgAdd = null;
    target.mAdd = null;
    target.mHzList = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    headView.setOnClickListener(null);
    headView = null;
    imgAddView.setOnClickListener(null);
    imgAddView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
