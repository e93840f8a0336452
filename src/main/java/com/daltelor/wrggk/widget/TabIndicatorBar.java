/*
 * Supplies a sliding tab indicator through the ScrollBar interface: a plain View with a rounded,
 * solid-colour background, plus the size and gravity the indicator layout asks for. The reported
 * height and width fall back to the tab's own size when set to zero, and gravity defaults to
 * BOTTOM.
 */
package com.daltelor.wrggk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.view.View;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * 实现了ScrollBar 接口
 */
public class TabIndicatorBar implements ScrollBar {

    protected ScrollBar.Gravity gravity;//默认在tab的底部
    protected int color;
    protected int height;
    protected int width;
    protected View view;

    public TabIndicatorBar(Context context, int color, int height) {
        this(context,color, height, ScrollBar.Gravity.BOTTOM); //默认在底部
    }

    public TabIndicatorBar(Context context, int color, int height, ScrollBar.Gravity gravity) {
        this.view = new View(context);
        this.color = color;
        this.height = height;
        this.gravity = gravity;
        // The background is built once here, so later setHeight calls change the reported height
        // but not the corner radius.
        this.view.setBackground(createBgShape(this.color, this.height));
    }

    private Drawable createBgShape(@ColorInt int color, int height) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // A radius equal to the height is at least half of it, so the short ends are fully
        // rounded.
        shape.setCornerRadius(height);
        return shape;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getHeight(int tabHeight) {
        if (this.height == 0) {
            return tabHeight;
        } else {
            return this.height;
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getWidth(int tabWidth) {
        // The constructors never set the width, so it stays 0 and the bar spans the full tab width
        // until setWidth is called.
        if (this.width == 0) {
            return tabWidth;
        } else {
            return this.width;
        }
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public ScrollBar.Gravity getGravity() {
        return this.gravity;
    }

    public void setGravity(ScrollBar.Gravity gravity) {
        this.gravity = gravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
