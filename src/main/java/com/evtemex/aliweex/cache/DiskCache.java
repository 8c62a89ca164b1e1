/*
 * Keeps string files in one cache directory chosen at construction: an appcache subfolder on
 * mounted external storage when write permission is granted, otherwise the app's internal cache
 * directory. File paths are built by joining a name onto that directory. readFile returns null for
 * a missing file or a read error, writeFile overwrites the whole file, and deletes treat an absent
 * file as success. An empty name makes checkFileName throw a RuntimeException before any file
 * access. clear removes everything inside the directory but keeps the directory itself.
 */
package com.evtemex.aliweex.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.evtemex.application.CommonApplication;
import com.evtemex.utils.IOUtil;
import com.evtemex.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件缓存类
 */
public class DiskCache {

    private static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private String   cacheDirPath = null;
    private File     cacheDir = null;

    public DiskCache(String dirName) {
        Context context = CommonApplication.application;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasStoragePermission(context)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "/appcache/" + dirName);
        }
        // Falls back to internal storage when external storage was not usable or its folder could
        // not be created.
        if (cacheDir == null || (!cacheDir.exists() && !cacheDir.mkdirs())) {
            cacheDir = new File(context.getCacheDir(), dirName);
        }

        // cacheDirPath is set only when the chosen directory exists or is created here; otherwise
        // it stays null.
        if (cacheDir.exists()||cacheDir.mkdir()) {
            cacheDirPath = cacheDir.getPath();
        }
    }

    private boolean hasStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(PERMISSION_WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取cacheDir
     *
     * @return
     */
    File getCacheDir() {

        return cacheDir;
    }

    public String getFilePath(String name) {

        // Example: with cacheDirPath "cache/weex" and name "a.js", this returns "cache/weex/a.js"
        // using the platform separator.
        return cacheDirPath + File.separator + name;
    }

    /**
     * 获取cacheDir的路径
     *
     * @return
     */
    String getCacheDirPath() {

        return cacheDirPath;
    }

    private File getExistingFile(String name) {
        checkFileName(name);
        File file = new File(getFilePath(name));
        return file.exists() ? file: null;
    }

    /**
     * 读取文件
     *
     * @param name 名字
     * @return
     */
    String readFile(String name) {
        String info = null;
        File file = getExistingFile(name);
        try {
            if (file != null) {
                InputStream input = new FileInputStream(file);
                info = IOUtil.readStream(input);
            }
        }
        catch (Exception e) {
            LogUtil.logErrorToTlog("WeexLog", "get " + name + " error: " + e.getMessage());
        }
        return info;
    }

    /**
     * 获取缓存文件名列表
     * @return
     */
    List<String> listFileNames() {
        ArrayList<String> result = new ArrayList<String>();
        File[] files = getCacheDir().listFiles();
        if (files != null && files.length > 0) {
            for (File tmp : files) {
                // Only regular files are listed; subdirectories are skipped.
                if (!tmp.isDirectory())
                    result.add(tmp.getName());
            }
        }
        return result;
    }

    /**
     * 保存文件
     *
     * @param name 名字
     * @param info 内容
     * @return
     */
    boolean writeFile(String name, String info) {
        boolean res;
        checkFileName(name);
        try {
            File dir = getCacheDir();
            // Recreates the directory if it was removed after construction.
            if (dir.exists() || dir.mkdirs()) {
                FileOutputStream fileOutputStream = new FileOutputStream(getFilePath(name));
                try {
                    // The file is opened without append, so earlier contents are replaced; a null
                    // info throws here and the method returns false.
                    fileOutputStream.write(info.getBytes());
                } finally {
                    fileOutputStream.close();
                }
            }
            res = true;
        } catch (Exception e) {
            LogUtil.logErrorToTlog("WeexLog", "save " + name + " error: " + e.getMessage());
            res = false;
        }
        return res;
    }

    /**
     * 删除文件
     * @param name 文件名
     * @return 是否删除成功
     */
    boolean deleteFile(String name) {
        File file = getExistingFile(name);
        // A file that does not exist counts as deleted.
        return file == null || file.delete();
    }

    boolean deleteFiles(List<String> fileNames) {
        boolean result = false;
        // A null or empty list returns false.
        if (fileNames != null && fileNames.size() > 0) {
            result = true;
            for (String tmp : fileNames) {
                try {
                    // deleteFile runs before the && so every name is still tried after a failure.
                    // Example: for [a, b] where a fails, b is still deleted and the result is
                    // false.
                    result = deleteFile(tmp) && result;
                } catch (Exception e) {
                    LogUtil.logErrorToTlog("WeexLog", "delete " + tmp + " exception: " + e.getMessage());
                    result = false;
                }
            }
        }
        return result;
    }

    void clear() {
        deleteRecursively(getCacheDirPath());
    }

    private static boolean deleteRecursively(String dirName) {
        File dir = new File(dirName);
        if (!dir.exists()) {
            LogUtil.logErrorToTlog("WeexLog", "The dir are not exists!");
            return false;
        }
        String[] files = dir.list();
        for(String name : files) {
            File file = new File(dirName, name);
            if(file.isDirectory()){
                // The subdirectory is emptied first because File.delete removes only empty
                // directories.
                deleteRecursively(file.getAbsolutePath());
                if(!file.delete()){
                    LogUtil.logErrorToTlog("WeexLog", "Failed to delete " + name);
                }
            }else{
                if (!file.delete()) {
                    LogUtil.logErrorToTlog("WeexLog", "Failed to delete " + name);
                }
            }
        }
        // Returns true even if single deletions fail; those failures are only logged.
        return true;
    }

    /**
     * 检查文件名称，名字不能为空
     * @param name 名称
     */
    private void checkFileName(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new RuntimeException("file name must not null!");
        }
    }

}
