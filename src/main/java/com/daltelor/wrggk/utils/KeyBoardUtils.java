/*
 * Hides the soft keyboard for the window that owns the given token, passing 0 so no hide flags
 * apply.
 */
package com.daltelor.wrggk.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {
    /** 关闭软键盘 */
    public static void closeKeybord(IBinder windowToken, Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
    }
}
