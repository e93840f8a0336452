/*
 * Draws the ProgressBar's progress as a ring: a light grey full circle with a blue arc on top,
 * starting at the top and running clockwise; onDraw replaces ProgressBar's own drawing.
 */
package com.daltelor.wrggk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆环进度条(setMax/setProgress 沿用 ProgressBar)
 */
public class CircleProgressBar extends ProgressBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f, stroke = r / 5;
        mPaint.setStrokeWidth(stroke);
        mRect.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        // Insetting by half the stroke keeps the thick line inside the view: a 100×100 view gives
        // r 50, stroke 10 and an arc box from 5 to 95.
        mRect.inset(stroke / 2, stroke / 2);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(0xFF69B6F9);
        // The sweep is progress/max of a full turn, so 25 of 100 gives 90 degrees, and -90 starts
        // it at 12 o'clock.
        canvas.drawArc(mRect, -90, 360f * getProgress() / getMax(), false, mPaint);
    }
}
