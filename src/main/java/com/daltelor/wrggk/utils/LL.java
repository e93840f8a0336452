/*
 * Thin wrapper over android.util.Log; the one-argument forms log under the fixed tag LL, and
 * e(Throwable) logs an empty message with the stack trace.
 */
package com.daltelor.wrggk.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LL {
    private static final String TAG = "LL";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, "", t);
    }
}
