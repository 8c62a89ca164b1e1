/*
 * Measures and deletes cache files by walking directories recursively. getCacheSize adds the
 * internal cache directory to the external one, when that exists, and formats the total in binary
 * units.
 */
package com.evtemex.tools;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存清理：统计与删除缓存文件
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    /**
     * 内部与外部缓存目录的大小，例如 "1.25MB"
     */
    public static String getCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /**
     * 删除目录下的文件；deleteThisPath为true时目录本身也删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath, Context context) {
        if (StringUtil.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // listFiles returns null for a plain file or an unreadable path, so only directories
        // recurse. Each child is removed together with its own path.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true, context);
            }
        }
        // With deleteThisPath false, a directory survives but is emptied. A path that names a
        // plain file is still deleted.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // Null children means a plain file or a directory that could not be listed, and its length
        // is taken as its size.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // The thresholds are powers of 1024: 500 gives "500B", 1536 gives "1.50KB" and 3145728
        // gives "3.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / 1024.0 / 1024) + "MB";
        }
        return format.format(size / 1024.0 / 1024 / 1024) + "GB";
    }
}
