/*
 * A ViewPager that never intercepts or consumes touch events, so swiping does nothing and pages
 * change only through code.
 */
package com.daltelor.wrggk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手势滑动翻页的 ViewPager，只由 setCurrentItem 切换
 */
public class CannotScrollViewPager extends ViewPager {
    public CannotScrollViewPager(Context context) {
        super(context);
    }

    public CannotScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here as well passes touches that no page child took back up to the
        // parent.
        return false;
    }
}
