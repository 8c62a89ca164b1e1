/*
 * Installs itself as the default uncaught-exception handler, writes each uncaught throwable with
 * its thread name to a timestamped file in the cache folder crash, then passes it to the handler
 * that was installed before. getInstance gives one shared object; init must run before any crash,
 * because saveCrashInfo reads the context it stores.
 */
package com.evtemex.tools.crash;

import android.content.Context;

import com.evtemex.tools.YTLog;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃处理：未捕获的异常写入缓存目录 crash/crash-时间.log，再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeping the application context avoids holding on to the context that was passed in,
        // such as an activity.
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards a repeated init: without it the handler would save itself as the earlier one and
        // call itself endlessly.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        try {
            File dir = new File(mContext.getCacheDir(), "crash");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
            // Names have second precision, so two crashes in the same second use one file, and
            // FileWriter without append overwrites it.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            try {
                writer.println("thread: " + thread.getName());
                ex.printStackTrace(writer);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            // Any failure while writing is logged and swallowed, so the crash still reaches the
            // earlier handler.
            YTLog.e("CrashHandler", "crash log not written", e);
        }
    }
}
