/*
 * Measures and empties the app's internal and external cache directories. size walks a directory
 * tree and sums file lengths; clear deletes depth first, so each directory is already empty when
 * its own delete runs.
 */
package com.daltelor.wrggk.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存(内部与外部 cache 目录)的大小与清除
 */
public class DataCleanManager {
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, and both size
        // and clear treat null as empty.
        return getFormatSize(size(context.getCacheDir()) + size(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    /** 字节数转为可读文本，如 "1.2 MB" */
    public static String getFormatSize(double size) {
        // The cast drops any fraction of a byte before formatting.
        return FileSizeUtil.formatFileSize((long) size, false);
    }

    private static long size(File file) {
        if (file == null) return 0;
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long total = 0;
        for (File child : children) total += size(child);
        return total;
    }

    /** 删除目录下的全部内容，目录本身保留 */
    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            clear(child);
            child.delete();
        }
    }
}
