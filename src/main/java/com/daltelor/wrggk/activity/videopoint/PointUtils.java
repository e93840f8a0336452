/*
 * Turns a zero-based option index into its answer letter, so 0 gives "A" and 2 gives "C".
 */
package com.daltelor.wrggk.activity.videopoint;

public class PointUtils {
    public static String convertToAnswer(int index) {
        return (char) ('A' + index) + "";
    }
}
