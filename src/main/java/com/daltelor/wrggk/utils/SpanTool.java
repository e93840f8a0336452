/*
 * Collects text in one SpannableStringBuilder; start keeps where the latest append began so a
 * style covers only that piece.
 */
package com.daltelor.wrggk.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 富文本拼接：样式作用于最后一次 append 的文字
 */
public class SpanTool {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanTool append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanTool setForegroundColor(int color) {
        // After append("ab").append("cd"), start is 2, so the color covers indexes 2 to 4, "cd"
        // only.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return builder;
    }
}
