/*
 * A horizontal ProgressBar whose only addition is setmProgress, which forwards to setProgress.
 */
package com.daltelor.wrggk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，进度 0-100
 */
public class RectProgressView extends ProgressBar {
    public RectProgressView(Context context) {
        this(context, null);
    }

    public RectProgressView(Context context, AttributeSet attrs) {
        // Passing the platform's horizontal style as the default style attribute is what draws a
        // bar instead of a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setmProgress(int progress) {
        setProgress(progress);
    }
}
