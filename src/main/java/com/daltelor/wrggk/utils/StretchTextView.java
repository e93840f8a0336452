/*
 * A TextView that starts at three lines ending in an ellipsis, and each click on it switches
 * between that and unlimited lines.
 */
package com.daltelor.wrggk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字：默认显示 3 行，点击展开/收起
 */
public class StretchTextView extends TextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;

    public StretchTextView(Context context) {
        this(context, null);
    }

    public StretchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any value other than three, including one set elsewhere, collapses to three on the next
        // click.
        setMaxLines(getMaxLines() == COLLAPSED_LINES ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
