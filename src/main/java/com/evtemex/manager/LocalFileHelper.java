/*
 * Resolves the directory used for cached files. When external storage is mounted and the write
 * permission is granted, it uses a folder under shoppingstreets there; otherwise it uses a folder
 * with the same name in the app's internal cache directory. getCacheDir resolves the directory
 * again on each call, while getCacheDirPath keeps its first result in the static dirPath.
 */
package com.evtemex.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.evtemex.application.CommonApplication;

import java.io.File;

public class LocalFileHelper {

    private static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Once getCacheDirPath has set it, it is returned on every later call, whatever name is
     * passed.
     */
    public static String dirPath;

    // 获取存储目录，首次计算后缓存路径
    public static String getCacheDirPath(String name) {
        if (TextUtils.isEmpty(dirPath)) {

            File dir = null;
            Context mContext = CommonApplication.application;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasStoragePermission(mContext)) {
                dir = new File(Environment.getExternalStorageDirectory(), "/shoppingstreets/" + name);
            }

            if (dir == null || !dir.exists()) {
                if (dir == null || !dir.mkdirs()) {
                    dir = new File(mContext.getCacheDir(), name);
                }
            }
            dirPath = dir.getPath();
        }
        return dirPath;
    }

    public static File getCacheDir(String name) {
        File dir = null;
        Context mContext = CommonApplication.application;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            && hasStoragePermission(mContext)) {
            dir = new File(Environment.getExternalStorageDirectory(), "/shoppingstreets/" + name);
        }

        // The external folder is kept if it exists or if mkdirs creates it; when it is missing and
        // cannot be created, the internal cache folder is used instead.
        if (dir == null || !dir.exists()) {
            if (dir == null || !dir.mkdirs()) {
                dir = new File(mContext.getCacheDir(), name);
            }
        }
        return dir;
    }

    /**
     * 递归删除文件以及文件夹
     */
    public static boolean deleteRecursively(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    } else {
                        files[i].delete(); // 删除所有文件
                    }
                }
            }
        }
        // Also works on a plain file, since listFiles returns null for one. The result reflects
        // only the final delete of dir: a child that fails to delete is not reported, but it
        // leaves dir non-empty, so this then returns false.
        return dir.delete();
    }

    // 判断是否有读写权限
    public static boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(WRITE_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

}
