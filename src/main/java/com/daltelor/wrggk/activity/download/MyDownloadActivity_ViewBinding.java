package com.daltelor.wrggk.activity.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.wrggk.R;

/**
 * Wires MyDownloadActivity's fields and clicks for ButterKnife. The constructor looks up each
 * view, fills mClear and mCancel, and sets click listeners that forward to onViewClicked. unbind
 * empties the target's fields and removes the listeners kept in viewClear and viewFlBack. The
 * one-argument constructor uses the window's decor view as the root to search.
 */
public class MyDownloadActivity_ViewBinding implements Unbinder {
    private MyDownloadActivity target;

    private View viewClear;
    private View viewFlBack;

    @UiThread
    public MyDownloadActivity_ViewBinding(MyDownloadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyDownloadActivity_ViewBinding(final MyDownloadActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout. The description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.clear, "field 'mClear' and method 'onViewClicked'");
        target.mClear = Utils.castView(view, R.id.clear, "field 'mClear'", ImageView.class);
        // The view is kept so that unbind can detach its listener later.
        viewClear = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession before
        // handing them to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'", TextView.class);
        target.mCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked' and method 'onViewClicked'");
        viewFlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // fl_back has two handlers, so both are called: the empty no-arg one first, then
                // the one that calls finish().
                target.onViewClicked();
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDownloadActivity target = this.target;
        // A second call to unbind fails here, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the check above catches any later repeat call.
        this.target = null;

        target.mClear = null;
        target.mCancel = null;

        viewClear.setOnClickListener(null);
        viewClear = null;
        viewFlBack.setOnClickListener(null);
        viewFlBack = null;
    }
}
