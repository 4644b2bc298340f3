package com.it.jinx.demo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache (internal and external cache folders): its size as shown in the profile screen,
 * and clearing it.
 */
public class DataCleanManager {

    /** The size of both cache folders, e.g. "0K", "12.5KB", "1.2MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir());
        if (externalMounted()) size += folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /** Deletes what both cache folders hold; the folders stay. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (externalMounted()) deleteContents(context.getExternalCacheDir());
    }

    private static boolean externalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            if (!child.delete()) JXUtils.mLog("缓存未删除: " + child);
        }
    }

    /** Below one kilobyte shows "0K"; then KB, MB, GB with up to two decimals. */
    static String formatSize(long bytes) {
        double kb = bytes / 1024d;
        if (kb < 1) return "0K";
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        double value = kb;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
