/*
 * Binds the title TextView of a ClassNumberAdapter.ClassNumberVH: the constructor finds the
 * required view in the item layout and stores it in the holder's field, and unbind nulls that
 * field and drops its own target reference.
 */
package com.daltelor.wrggk.widget.classnunber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.wrggk.R;

public class ClassNumberAdapter$ClassNumberVH_ViewBinding implements Unbinder {
  private ClassNumberAdapter.ClassNumberVH target;

  @UiThread
  public ClassNumberAdapter$ClassNumberVH_ViewBinding(ClassNumberAdapter.ClassNumberVH target,
      View source) {
    this.target = target;

    target.mTvClassNumberItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_class_number_item_title, "field 'mTvClassNumberItemTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassNumberAdapter.ClassNumberVH target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvClassNumberItemTitle = null;
  }
}
