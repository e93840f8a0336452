/*
 * Static screen helpers: dp conversion delegated to DensityUtils, width from display metrics,
 * navigation-bar detection by comparing display sizes, and full-screen switching through either
 * system UI flags or window flags.
 */
package com.daltelor.wrggk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕相关
 */
public class ScreenUtils {
    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /** 屏幕宽度(px) */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return getWidth(context);
    }

    /** 屏幕实际尺寸大于可用尺寸时，导航栏正在显示 */
    public static boolean isNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point(), real = new Point();
        display.getSize(size);
        display.getRealSize(real);
        // getSize leaves out system decorations such as the navigation bar and getRealSize does
        // not, so any difference counts as a shown bar; for example 1080x1920 against 1080x2040
        // returns true.
        return !real.equals(size);
    }

    /** 切换沉浸式全屏(隐藏/显示状态栏和导航栏) */
    public static void toggleHideyBar(Window window) {
        View decor = window.getDecorView();
        // XOR flips all three flags at once: the first call sets them and hides the bars, the next
        // clears them, and a flag already set before the first call is cleared instead of set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() ^ (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void quitFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
