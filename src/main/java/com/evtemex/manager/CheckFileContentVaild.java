/*
 * Checks downloaded text resources for signs of a bad download and deletes the file when it finds
 * one. Content is invalid when it starts with '<' or when its last character is not the one
 * expected for the path: ';' for paths ending in "js", '}' for "css", and any of '}', ';' or ')'
 * otherwise. The public methods differ in their input (bytes, a string, or the file itself), in
 * whether they run on an executor, and in how they report: a log line, a return value or a
 * listener. Valid content is reported as true, so a deletion shows up as false.
 */
package com.evtemex.manager;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.h5container.util.FileUtil;
import com.taobao.android.task.Coordinator;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class CheckFileContentVaild {

    public static void checkContentAsync(final Executor cacheExecutor, final byte[] content, final String path) {
        Log.i("hotpatchlog", "test1");
        // Runs only when the executor is an ExecutorService that still accepts work; a null or
        // plain Executor makes this do nothing.
        if (cacheExecutor != null && cacheExecutor instanceof ExecutorService) {
            if (((ExecutorService) cacheExecutor).isShutdown() || ((ExecutorService) cacheExecutor).isTerminated()) {
                return;
            }

            cacheExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The result is only logged and never returned to the caller; the deletion
                    // inside isValidContent is the real effect.
                    LogUtil.logInfo("ResourceUpdateManager", "checkVaild :" + isValidContent(content, path));
                }
            });

        }
    }

    public static void checkFileAsync(final Executor cacheExecutor, final String path) {
        if (cacheExecutor != null && cacheExecutor instanceof ExecutorService) {
            if (((ExecutorService) cacheExecutor).isShutdown() || ((ExecutorService) cacheExecutor).isTerminated()) {
                return;
            }

            cacheExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Reads the whole file as text and checks it the same way as content passed in
                    // directly.
                    LogUtil.logInfo("ResourceUpdateManager", "checkVaild :" + deleteIfInvalid(FileUtil.getText(path), path));
                }
            });
        }
    }

    public static boolean deleteIfInvalid(final String content, final String path) {
        boolean isValid = true;
        // Empty content or an empty path skips the checks and counts as valid.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(path)) {
            boolean needDelete = false;
            // Example: path "app.js" with content ending in "}" fails the js rule, so the file is
            // deleted and false is returned.
            if (startsWithTag(content) || isCompleteFile(path, content)) {
                needDelete = true;
            }
            if (needDelete) {
                new File(path).delete();
                LogUtil.logInfo("ResourceUpdateManager", "delete file :" + path);
                Properties info = new Properties();
                info.put("filePath", path + "");
                // Also reports the deleted path through TBSUtil, which isValidContent does not do.
                TBSUtil.ctrlClickedWithLocationByPage("MainActivity", "checkVaild1",info);
            }
            if (needDelete) {
                isValid = false;
            }
        }
        return isValid;
    }

    public static boolean isValidContent(final byte[] content, final String path) {
        boolean isValid = true;
        if (content != null && !TextUtils.isEmpty(path)) {
            // Decodes with the platform default charset before checking.
            String handledStr = new String(content);
            boolean needDelete = false;
            if (startsWithTag(handledStr) || isCompleteFile(path, handledStr)) {
                needDelete = true;
            }
            if (needDelete) {
                new File(path).delete();
                LogUtil.logInfo("ResourceUpdateManager", "delete file :" + path);
            }
            if (needDelete) {
                isValid = false;
            }
        }
        return isValid;
    }

    public static boolean deleteIfInvalidFile(final String path) {
        boolean isValid = true;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            // Only the first line is checked for '<' and only the last line for the ending, so the
            // whole file is never held in memory.
            if (!TextUtils.isEmpty(line) && startsWithTag(line)) {
                new File(path).delete();
                LogUtil.logInfo("ResourceUpdateManager", "delete file :" + path);
                isValid = false;
            } else {
                String lastLine = null;
                while ((line = reader.readLine()) != null) {
                    lastLine = line;
                }

                // An empty file, or one whose last line is empty, is kept.
                if (!TextUtils.isEmpty(lastLine) && isCompleteFile(path, lastLine)) {
                    File file = new File(path);
                    LogUtil.logInfo("ResourceUpdateManager", "delete file :" + path);
                    file.delete();
                    isValid = false;
                }
            }
        } catch (Exception e) {
            // an unreadable file counts as valid
            isValid = true;
        }
        return isValid;
    }

    public static void validateWithListener(final byte[] content, final String path, final OnValidListener listener) {
        if (content != null && !TextUtils.isEmpty(path)) {
            String handledStr = new String(content);
            boolean isNotValid = false;
            if (startsWithTag(handledStr) || isCompleteFile(path, handledStr)) {
                isNotValid = true;
            }
            if (isNotValid) {
                // The deletion is handed to Coordinator while the listener below is called at
                // once, so the file may still exist when the listener runs.
                Coordinator.execute(new Runnable() {
                    @Override
                    public void run() {
                        new File(path).delete();
                    }
                });
            }
            if (listener != null) {
                // Not reached when the content is null or the path is empty, so the listener is
                // not called at all in that case.
                listener.isNotValid(isNotValid);
            }
        }
    }

    public interface OnValidListener {
        void isNotValid(boolean isNotValid);
    }

    private static boolean startsWithTag(final String content) {
        return content.startsWith("<");
    }

    // returns true when the content does not end as a complete js/css file would
    private static boolean isCompleteFile(final String path, final String content) {
        // Empty content counts as complete, so an empty file is never deleted because of its
        // ending.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        boolean notComplete = true;
        if (!TextUtils.isEmpty(path)) {
            int length = content.length();
            char last = content.charAt(length - 1);
            // Tested with endsWith on the raw path, so a path with anything after the file
            // extension falls through to the default rule.
            if (path.endsWith("js")) {
                notComplete = last != ';';
            } else if (path.endsWith("css")) {
                notComplete = last != '}';
            } else {
                notComplete = last != '}' && last != ';' && last != ')';
            }
        }
        return notComplete;
    }

}
