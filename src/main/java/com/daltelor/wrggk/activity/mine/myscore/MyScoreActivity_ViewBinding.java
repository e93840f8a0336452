/*
 * Connects MyScoreActivity to its views: the constructor finds the required fl_back view and sends
 * its clicks through a debouncing listener to onViewClicked. unbind detaches that listener and
 * drops both references, and may be called only once.
 */
package com.daltelor.wrggk.activity.mine.myscore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.wrggk.R;

public class MyScoreActivity_ViewBinding implements Unbinder {
	private MyScoreActivity target;

	private View flBackView;

	@UiThread
	public MyScoreActivity_ViewBinding(MyScoreActivity target) {
		// Uses the window's decor view as the search root, so the layout must already be set on
		// the activity.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MyScoreActivity_ViewBinding(final MyScoreActivity target, View source) {
		this.target = target;

		View view;
		// Throws if fl_back is missing; the text names the bound method for that error.
		view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
		flBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// A second call fails here because target was nulled by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		flBackView.setOnClickListener(null);
		flBackView = null;
	}
}
