/*
 * Forwards to StringUtils, so null and "" both count as empty.
 */
package com.daltelor.wrggk.utils;

/** 同 StringUtils.isEmpty */
public class TextStringUtils {
    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }
}
