/*
 * Writes timestamped log entries to per-tag files under an app-specific log folder on external
 * storage, or on internal storage when external storage is not mounted, doing the file work on a
 * small thread pool. The static logError/logInfo helpers forward to the singleton only after
 * getInstance has created it, and log drops entries with no resolvable tag or empty text before
 * writeEntry hands a write task to the pool. init must run before any write, because it builds the
 * executor, picks the storage mode, and registers a broadcast receiver plus a daily midnight alarm
 * that runs cleanTask. Every write task and cleanTask lock the instance, which serialises access
 * to the shared logStream and the log folder. Cleanup deletes files past their age limit and gzips
 * other days' .err files, and release undoes what init set up.
 */
package com.evtemex.photo.imagefilter.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

public class LogService {
    private final int modeExternal = 0;
    private final int modeInternal = 1;

    /**
     * Set by cleanupOldLogs and stays at external until init runs; it picks the folder, the expiry
     * age and the file-count threshold.
     */
    private int storageMode = modeExternal;

    private Context context;


    public static String internalLogDir;
    public static String externalLogDir;

    /**
     * Static, so these counters are shared by every caller and are cleared by reset.
     */
    public static Long lastErrorTime = 0L;
    public static Long errorCount = 0L;
    /**
     * Maps a "fun-funType" string to its number of error entries; created on the first counted
     * error.
     */
    public static Map<String, Integer> errorCounts;
    /**
     * The same action string ties together the alarm's PendingIntent, the receiver's filter and
     * the cancel in release.
     */
    private static String switchLogFileAction = "SWITCH_LOG_FILE_ACTION"; // 切换日志文件
    public static boolean countErrors = false;
    private ExecutorService executor;
    private FileOutputStream logStream;
    private String defaultTag;
    private static volatile LogService instance;

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes; a file larger than this is trimmed before the next entry
     * is appended.
     */
    private final static int maxLogFileSize = 1024 * 1024 * 2;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Produces names like tag_yyyy-MM-dd-HHmmss-SSS.err, where the first 10 characters of the
     * formatted time are the day used to find and age files.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmss-SSS");

    private LogTaskReceiver taskReceiver;
    /**
     * Closes any open stream before cleanup so the current day's file can be handled, and holds
     * the instance lock so no write runs in the middle.
     */
    private Runnable cleanTask = new Runnable() {
        @Override
        public void run() {
            try {
                synchronized(LogService.this) {
                    if (logStream != null) {
                        logStream.close();
                        logStream = null;
                    }
                    cleanExpiredLogs();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    private LogService(Context context) {
        this.context = context;

        externalLogDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                + context.getPackageName() + "/files/log";
        // Both folder paths are static and are set only when the singleton is built.
        internalLogDir = "/data/data/" + context.getPackageName() + File.separator + "log";
    }

    /**
     * Double-checked locking on a volatile field, so only the Context passed on the first call is
     * kept and later ones are ignored.
     */
    public static LogService getInstance(Context context) {
        if(instance == null) {
            synchronized (LogService.class) {
                if(instance == null) {
                    instance = new LogService(context);
                }
            }
        }
        return instance;
    }

    public void setDefaultTag(String tag) {
        this.defaultTag = tag;
    }

    public static void logError(String tag, String fun,String funType, String log, Throwable t) {
        // Returns silently before getInstance has run; the function field becomes "fun-funType",
        // for example "load-read".
        if(instance != null) instance.log(tag, "error", log, fun +"-"+funType, t);
    }

    public static void logError(String tag, String fun,String funType, String log) {
        if(instance != null) instance.log(tag, "error", log, fun +"-"+funType, null);
    }

    public static void logError(String fun,String funType, String log, Throwable t) {
        logError(null, fun,funType, log, t);
    }

    public static void logInfo(String tag, String fun,String funType, String log) {
        if(instance != null) instance.log(tag, "info", log, fun +"-"+funType, null);
    }

    /**
     * The second argument becomes the entry text and the first becomes the function field, with an
     * empty tag so the default tag is used.
     */
    public static void logInfo(String log, String fun, Throwable t) {
        if(instance != null) instance.log("", "info", fun, log, t);
    }

    public static void logError(String log, String fun, Throwable t) {
        if(instance != null) instance.log("", "error", fun, log, t);
    }

    /**
     * An empty or null tag falls back to defaultTag, and nothing is written when both are empty or
     * when the text is empty.
     */
    public void log(String tag, String level, String log, String function, Throwable t){
        if(tag == null || "".equals(tag)) {
            tag = defaultTag;
        }
        if(tag == null || "".equals(tag)) {
            return;
        }
        if(log == null || "".equals(log)) {
            return;
        }
        writeEntry(tag, function, level, log, t);
    }

    public void init(String defaultTag) {
        // With a SynchronousQueue there is no backlog: each task goes straight to a thread, up to
        // 16 at once, and any more are rejected. Idle threads above the 2 core threads end after
        // 30 seconds.
        this.executor = new ThreadPoolExecutor(2, 16,
                30L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "LW_LOG_SERVICE_THREAD");
            }
        });
        // Runs after the executor exists because it may submit cleanTask to it.
        cleanupOldLogs();
        scheduleDailySwitch();
        this.defaultTag = defaultTag;
    }

    private void cleanupOldLogs() {
        // Cleanup is submitted only when the folder holds more files than this: 2 in internal
        // mode, 7 in external mode.
        int logsKept = 7;
        // 确保存储路径存在
        File logDir = ensureLogDir();
        this.storageMode = detectStorageMode();

        logsKept = (this.storageMode == modeInternal) ? 2 : 7;

        if(logDir != null) {
            File[] logFiles = logDir.listFiles();
            if(logFiles != null && logFiles.length > logsKept) {
                executor.execute(cleanTask);
            }
        }
    }

    public int detectStorageMode() {
        // Any state other than MEDIA_MOUNTED, including read-only media, selects internal storage.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return modeInternal;
        } else {
            return modeExternal;
        }

    }

    private void scheduleDailySwitch() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(switchLogFileAction);
        taskReceiver = new LogTaskReceiver();
        context.registerReceiver(taskReceiver, filter);
        Intent receiverIntent = new Intent(switchLogFileAction);
        // Request code 0 and this action must match the PendingIntent built in release, or the
        // cancel there finds nothing.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, receiverIntent, 0);

        Calendar calendar = Calendar.getInstance();
        // Moves to tomorrow and zeroes hour, minute and second, so the first alarm fires at the
        // next local midnight plus the current millisecond value, then every 24 hours.
        calendar.add(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.HOUR_OF_DAY , 0);
        calendar.set(Calendar.MINUTE ,0);
        calendar.set(Calendar.SECOND ,0);

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, sender);
    }

    private String findTodayLogFile(String dirPath, final String tag) {
        File dir = new File(dirPath);
        if (dir.isDirectory()) {
            // The first 10 characters of the formatted name are the yyyy-MM-dd day, so the filter
            // matches any of today's .err files for this tag.
            String date = fileNameFormat.format(new Date()).substring(0, 10);
            final String filter = tag + "_" + date;
            File [] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(filter) && name.endsWith(".err");
                }
            });
            if(files != null && 0 < files.length) {
                // With several matches, the file used is whichever one listFiles returns first.
                return files[0].getName(); // 找到日志
            }
        }
        return null;
    }

    /**
     * With newLog false, today's existing file for the tag is reused; with newLog true, or when
     * none exists, a new name stamped to the millisecond is built.
     */
    public String getLogFilePath(String tag, boolean newLog) {
        boolean create = false;
        String fileName = tag + "_" + fileNameFormat.format(new Date()) + ".err";
        String filePath;


        if (this.storageMode == modeInternal) {
            String logFile = findTodayLogFile(this.internalLogDir, tag);
            if(logFile == null || "".equals(logFile) || newLog) {
                create = true;
            }
            fileName = (create ? fileName : logFile );

            filePath = this.internalLogDir + File.separator + fileName;
        } else {
            String logFile = findTodayLogFile(this.externalLogDir, tag);
            if(logFile == null || "".equals(logFile) || newLog) {
                create = true;
            }
            fileName = (create ? fileName : logFile );

            filePath = this.externalLogDir + File.separator + fileName;
        }
        return filePath;
    }

    public void cleanExpiredLogs() {
        File logDir;
        // 0 is the value of modeExternal.
        if(storageMode == 0) {
            logDir = new File(externalLogDir);
        } else {
            logDir = new File(internalLogDir);
        }
        if(logDir.isDirectory()) {
            File [] logFiles = logDir.listFiles();
            if(logFiles != null) {
                for(File f : logFiles) {
                    String fileName = f.getName();
                    // For a name without a dot, extractDate throws, which ends this pass and is
                    // caught in cleanTask.
                    String date = extractDate(fileName);
                    if(isExpired(date)) {
                        f.delete();
                    } else if(fileName.endsWith(".err") && date.indexOf(fileNameFormat.format(new Date()).substring(0, 10)) == -1) {
                        String filePath = f.getAbsolutePath();
                        String gzFilePath = filePath.replace(".err", ".gz");
                        try {
                            compressFile(filePath, gzFilePath);
                            f.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private File ensureLogDir() {
        File logDir;

        // The internal folder is always created, and mkdirs is tried a second time if the first
        // call fails.
        logDir = new File(this.internalLogDir);

        if (!logDir.isDirectory()) {
            if (!logDir.mkdirs()) {
                logDir.mkdirs();
            }
        }

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logDir = new File(this.externalLogDir);

            if (!logDir.isDirectory()) {
                if (!logDir.mkdirs()) {
                    // A null result tells cleanupOldLogs to skip counting files.
                    logDir = null;
                }
            }
        }

        return logDir;
    }

    public boolean isExpired(String date) {
        Calendar cal = Calendar.getInstance();
        // Files are expired when older than 2 days in internal mode or 6 days in external mode,
        // measured from the current time.
        int dayCount = (this.storageMode == modeInternal) ? 2 : 6;

        cal.add(Calendar.DAY_OF_MONTH, dayCount * -1);
        Date outDate = cal.getTime();
        boolean b = false;

        try {
            // A date that cannot be parsed leaves b false, so such a file is never deleted as
            // expired.
            Date fileDate = fileNameFormat.parse(date);
            b = fileDate.before(outDate);
        } catch (ParseException e) {
        }
        return b;
    }

    private void trimLogFile(String tag) {
        // The source is today's current file; the kept text is written to a new timestamped file,
        // and then the source is deleted.
        String currentFileName = getLogFilePath(tag, false);
        LWLog.d("LogService", "tid:" + Thread.currentThread().getId() + " clear log start:currentFileName = "+ currentFileName);
        long startTime = System.currentTimeMillis();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            File srcFile = new File(currentFileName);
            fis = new FileInputStream(srcFile);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);

            int skippedLines = 0;
            // This counts lines, not bytes: the first 2000 lines are dropped and the rest are
            // kept.
            int bytesToSkip = 2000; //略过前2千行日志
            StringBuilder sb = new StringBuilder();
            // readLine also splits on the "\r" that stackTraceToString puts after each frame, so
            // each frame counts as one line and is rewritten ending in "\n".
            String curLine = br.readLine();

            while (null != curLine) {
                if (skippedLines < bytesToSkip) {
                    skippedLines++;
                    curLine = br.readLine();
                } else {
                    sb.append(curLine).append("\n");
                    curLine = br.readLine();
                }
            }

            byte[] bytes = sb.toString().getBytes();
            ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
            buffer.clear();
            buffer.put(bytes);
            buffer.flip();

            // logStream is replaced by a stream on the new file, and writeEntry then takes its
            // channel from this new stream.
            logStream.close();
            logStream = new FileOutputStream(getLogFilePath(tag, true), true);

            while (buffer.hasRemaining()) {
                logStream.getChannel().write(buffer);
            }

            srcFile.delete();
        } catch (IOException e) {
            LWLog.e("LogService", e.getMessage());
        } finally {
            try {
                if(fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                LWLog.e("LogService", e.getMessage());
            }

            try {
                if(isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
                LWLog.e("LogService", e.getMessage());
            }

            try {
                if(br != null) {
                    br.close();
                }
            } catch (IOException e) {
                LWLog.e("LogService", e.getMessage());
            }
        }

        LWLog.d("LogService", "tid:" + Thread.currentThread().getId() + " clear log end:time = "+ (System.currentTimeMillis()-startTime));
    }

    public void reset() {
        // Runs only while logStream is non-null, so counters are cleared only together with
        // closing the stream.
        synchronized (this) {
            if (logStream != null) {
                errorCount = 0L;
                lastErrorTime = 0L;
                if (errorCounts != null) {
                    errorCounts.clear();
                }

                try {
                    logStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                logStream = null;
            }
        }
    }
    private void writeEntry(final String tag, String function, String level, String entry, Throwable t) {
        // Every file operation happens on a pool thread under the instance lock, so entries from
        // different threads are appended one at a time.
        final Runnable command = new Runnable() {
            public void run() {
                synchronized(LogService.this) {
                    FileChannel fc = null;
                    try {
                        // Opens the file for appending on each entry, and the finally block closes
                        // it again.
                        logStream = new FileOutputStream(getLogFilePath(tag, false), true);
                    } catch (Exception e) {
                        LWLog.e("LogService", Log.getStackTraceString(e));
                        return;
                    }
                    try {
                        fc = logStream.getChannel();
                        // For example, a 2,100,000-byte file exceeds 2,097,152, so its first 2000
                        // lines are dropped before this entry is added.
                        if (fc.size() > maxLogFileSize) {
                            // 覆盖文件
                            fc.close();
                            trimLogFile(tag);
                            fc = logStream.getChannel();
                        }
                        StringBuilder sb = new StringBuilder(timeFormat.format(new Date()));
                        // Entry layout is "time: level function entry", with the stack frames on
                        // the following line when a Throwable is given.
                        sb.append(": ").append(level).append(" ").append(function);
                        sb.append(" ").append(entry);
                        if(t != null) {
                            sb.append(" \n").append(stackTraceToString(t));
                        }
                        byte[] bytes = sb.append("\n").toString().getBytes();
                        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
                        buffer.clear();
                        buffer.put(bytes);
                        buffer.flip();

                        // 添加到文件尾部
                        while (buffer.hasRemaining()) {
                            fc.write(buffer);
                        }

                        if(countErrors) {
                            // Counted only when countErrors is on, the level is exactly "error"
                            // and a function is given; two errors from "load-read" leave
                            // {load-read=2}.
                            if("error".equals(level) && (function != null) && !"".equals(function)) {
                                if(errorCounts == null) {
                                    errorCounts = new HashMap<String, Integer>();
                                    errorCounts.put(function, 1);
                                } else {
                                    Integer count = errorCounts.get(function);
                                    count = (count == null) ? 0 : count;
                                    errorCounts.put(function, ++count);
                                }
                                lastErrorTime = System.currentTimeMillis();
                            }
                        }
                    } catch (Exception e) {
                        LWLog.e("LogService", Log.getStackTraceString(e));
                    }finally {
                        try {
                            if(logStream != null) {
                                logStream.close();
                            }
                            if (fc != null) {
                                fc.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        };

        try {
            // A rejected task, with all 16 threads busy or after shutdown, is dropped without a
            // trace.
            executor.execute(command);
        } catch (RejectedExecutionException e) {
        } catch (NullPointerException e) {
            LWLog.e("LogService", "Runnable command is null");
        }
    }

    private String extractDate(String fileName) {
        // "App_yyyy-MM-dd-HHmmss-SSS.err" becomes "App_yyyy-MM-dd-HHmmss-SSS", then the text after
        // the first underscore; a tag containing an underscore leaves part of the tag in the
        // result, and parsing it fails.
        String date = fileName.substring(0, fileName.indexOf("."));
        date = date.substring(date.indexOf("_") + 1);
        return date;
    }

    public void release() {
        if(logStream != null) {
            try {
                logStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            logStream = null;
        }

        if(executor != null) {
            // shutdown lets running tasks finish but rejects new ones, which writeEntry then
            // drops.
            executor.shutdown();
        }

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent receiverIntent = new Intent(switchLogFileAction);
        // Built with the same action and request code as in scheduleDailySwitch, so it matches the
        // scheduled alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, receiverIntent, 0);
        am.cancel(sender);
        // Android throws IllegalArgumentException here if the receiver was never registered, that
        // is, if init did not run.
        context.unregisterReceiver(taskReceiver);
    }

    /**
     * Copies the file in 1 KB chunks, and finish writes the gzip trailer; any IOException is
     * passed on to the caller.
     */
    public static void compressFile(String file, String gzipFile) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        GZIPOutputStream wrapperOutStream = null;
        try {
            fis = new FileInputStream(file);
            fos = new FileOutputStream(gzipFile);
            wrapperOutStream = new GZIPOutputStream(fos);

            int size;
            byte[] buffer = new byte[1024];
            while ((size = fis.read(buffer, 0, buffer.length)) != -1) {
                wrapperOutStream.write(buffer, 0, size);
            }

            wrapperOutStream.finish();
            wrapperOutStream.flush();
            wrapperOutStream.close();
            fis.close();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            throw e;
        }
    }

    private static String stackTraceToString(Throwable thr) {
        StackTraceElement[] stackTraceElement = thr.getStackTrace();
        StringBuilder sb = new StringBuilder();
        if(stackTraceElement != null) {
            for (int i = 0; i < stackTraceElement.length; i++) {
                // Each frame becomes "class.method(line)" followed by "\r"; the exception's type
                // and message are not included.
                sb.append(stackTraceElement[i].getClassName() + ".");
                sb.append(stackTraceElement[i].getMethodName() + "(");
                sb.append(stackTraceElement[i].getLineNumber() + ")" + "\r");
            }
        }
        return sb.toString();
    }

    /**
     * Runs cleanTask on the pool each time the daily alarm broadcasts the switch action.
     */
    class LogTaskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(switchLogFileAction.equals(action)) {
                try {
                    // Rejected after release has shut the pool down, or when all 16 threads are
                    // busy.
                    executor.execute(LogService.this.cleanTask);
                } catch (RejectedExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
