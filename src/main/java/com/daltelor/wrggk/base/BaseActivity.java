/*
 * Base activity that paints the window background with the page color when it is created, and
 * offers opt-in bar styling. Subclasses call initToolBar themselves, since onCreate does not. That
 * call tints the status bar with the same page color in light mode, and on API 21 and up sets the
 * navigation bar to black only when it is shown.
 */
package com.daltelor.wrggk.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.utils.ScreenUtils;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置默认背景色
        getWindow().getDecorView().setBackgroundResource(R.color.color_bg_page_fff);
    }

    protected void initToolBar() {
        initStatus();
        initNavigationBar();
    }

    protected void initStatus() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_bg_page_fff), 0);
        StatusBarUtil.setLightMode(this);
    }
    /**
     * 初始化导航栏
     */
    protected void initNavigationBar() {
        // 导航栏显示时设置其颜色
        if (Build.VERSION.SDK_INT >= 21) {
            if (ScreenUtils.isNavigationBarShow(this)) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, android.R.color.black));
            }
        }
    }
}
