/*
 * Links taps on the sign_in_layout view to LoginActivity.onContentLayoutClick. The view is looked
 * up under the window's decor view when no source view is given, and unbind removes the link
 * again.
 */
package com.daltelor.wrggk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.wrggk.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View contentLayoutView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sign_in_layout, "method 'onContentLayoutClick'");
    contentLayoutView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // debounced, so rapid taps close the keyboard only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContentLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind call fails with IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    contentLayoutView.setOnClickListener(null);
    contentLayoutView = null;
  }
}
