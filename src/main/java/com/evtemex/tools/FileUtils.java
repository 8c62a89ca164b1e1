/*
 * Picks cache and data locations on external storage when it is mounted, and falls back to the
 * app's internal directories otherwise.
 */
package com.evtemex.tools;

import android.content.Context;
import android.os.Environment;

import com.evtemex.tools.net.DataServer;

import java.io.File;

/**
 * 缓存目录：SD卡可用时在外部缓存目录，否则在应用内部缓存目录
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 缓存根目录
     */
    public static File getDiskCachePath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can still return null while storage is mounted; the fallback on
            // the next line covers that case.
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * 缓存根目录下的子目录（不创建）
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Only builds the path; callers must create the directory themselves.
        return new File(getDiskCachePath(context), uniqueName);
    }

    /**
     * 数据目录下的文件或子目录（SD卡可用时在外部文件目录，否则在应用内部文件目录），父目录会被创建
     */
    public static File getDiskDir(Context context, String uniqueName) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalFilesDir(null);
        }
        File file = new File(root != null ? root : context.getFilesDir(), uniqueName);
        // Only the parent chain is created, not the file or directory that uniqueName names. For
        // "img/a.jpg" the img folder is made; for a single name such as "logs" only the root is
        // ensured.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /**
     * 清空外部缓存目录
     */
    public static void clearSDCardCache() {
        if (DataServer.getApplication() != null) {
            File dir = DataServer.getApplication().getExternalCacheDir();
            if (dir != null) {
                // Passing false keeps the external cache directory itself and deletes only its
                // contents.
                DataCleanManager.deleteFolderFile(dir.getAbsolutePath(), false, DataServer.getApplication());
            }
        }
    }
}
