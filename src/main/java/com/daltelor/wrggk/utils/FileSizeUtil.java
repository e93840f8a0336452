/*
 * Formats byte counts as text and reports free and total space on the internal data partition
 * through StatFs; the cache size text comes from DataCleanManager.
 */
package com.daltelor.wrggk.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

public class FileSizeUtil {
    /** 字节数转为可读文本；isShort 为 true 时取较少的小数位 */
    public static String formatFileSize(long size, boolean isShort) {
        // Formatting needs a context for localised units, and it uses the shared Utils.context
        // rather than a parameter.
        return isShort ? Formatter.formatShortFileSize(Utils.context, size) : Formatter.formatFileSize(Utils.context, size);
    }

    public static long getAvailableInternalMemorySize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getTotalInternalMemorySize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /** 缓存大小文本 */
    public static String getFileOrFilesSize(Context context) {
        return DataCleanManager.getTotalCacheSize(context);
    }
}
