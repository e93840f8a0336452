/*
 * String checks: null-or-empty through TextUtils, and an http or https URL pattern.
 */
package com.daltelor.wrggk.utils;

import android.text.TextUtils;

public class StringUtils {
    /** null 或 "" */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** 是否为 http(s) 地址 */
    public static boolean checkHTTPURL(String url) {
        return url != null && url.matches("(?i)https?://[^\\s/?#]+\\S*");
    }
}
