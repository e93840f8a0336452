// Stand-in for AutoLayout (com.zhy): written from the app's calls. AutoLayout scales sizes given in
// design px to the screen; the app's layouts are in dp, which Android already scales, so auto()
// leaves the view as it is.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void auto(View view) {
    }
}
