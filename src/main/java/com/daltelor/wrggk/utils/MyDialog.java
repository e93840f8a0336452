/*
 * Dialog built from a theme and a content view, with its window then resized to the given width
 * and height.
 */
package com.daltelor.wrggk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 指定宽高、内容视图和主题的对话框
 */
public class MyDialog extends Dialog {
    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        getWindow().setLayout(width, height);
    }
}
