/*
 * Connects the fragment's search view to onViewClicked through a debouncing click listener. unbind
 * clears that listener and the fragment reference, and a second unbind throws.
 */
package com.daltelor.wrggk.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.wrggk.R;

public class MyWantClassFiveMinuteFragment_ViewBinding implements Unbinder {
  private MyWantClassFiveMinuteFragment target;

  private View viewSearch;

  @UiThread
  public MyWantClassFiveMinuteFragment_ViewBinding(final MyWantClassFiveMinuteFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    viewSearch = view;
    // The debouncing listener ignores clicks that follow each other too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled on the first unbind, so any later call fails here.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
