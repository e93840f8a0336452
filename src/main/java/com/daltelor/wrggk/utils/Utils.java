/*
 * Holds the application Context, set by init, for helpers such as OpenFileIntentUtils that take no
 * Context.
 */
package com.daltelor.wrggk.utils;

import android.content.Context;

/**
 * 保存应用 Context，供不带 Context 参数的工具方法使用
 */
public class Utils {
    static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
