/*
 * Binds RecordLearnActivity's views from a root view onto the activity's fields, wires the back
 * frame's click to onClickBack, and undoes both in unbind. The constructor looks up each view by
 * id and fails if one is missing or of the wrong type. unbind may run once only, since a second
 * call finds target already cleared and throws.
 */
package com.daltelor.wrggk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.daltelor.wrggk.R;

public class RecordLearnActivity_ViewBinding implements Unbinder {
  private RecordLearnActivity target;

  private View flBackView;

  @UiThread
  public RecordLearnActivity_ViewBinding(RecordLearnActivity target) {
    // With no root given, the window's decor view is searched, so this form finds the views only
    // once the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordLearnActivity_ViewBinding(final RecordLearnActivity target, View source) {
    this.target = target;

    View view;
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.mXRefreshView, "field 'mXRefreshView'", XRefreshView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onClickBack'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    // This is kept apart from target.flBack so that unbind can still detach the listener after the
    // activity's field is nulled.
    flBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordLearnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRefreshView = null;
    target.mRecyclerView = null;
    target.flBack = null;
    target.tvTitle = null;

    // The listener holds the activity, so removing it here drops the view's last link back to the
    // cleared target.
    flBackView.setOnClickListener(null);
    flBackView = null;
  }
}
