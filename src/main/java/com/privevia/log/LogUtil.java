/*
 * Sends log lines to logcat when MarsXLogInit's console switch is on, and to a per-day file once
 * open has supplied a directory and a name prefix. All file work goes through static synchronized
 * methods that share one BufferedWriter. The first write opens that writer, and it is reopened
 * whenever the day's file name changes. appenderFlush and appenderClose push buffered lines to
 * disk, and getCurrentUserLogFileZip flushes, then packs the day's file into the cache directory.
 * Until open is called getLogFile returns null and file output is skipped, while logcat output
 * still works.
 */
package com.privevia.log;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志：输出到 logcat，日志文件打开后（MarsXLogInit.openXlog）同时写入当天的日志文件。
 */
public final class LogUtil {
    private static final String DEFAULT_TAG = "LogUtil";
    /**
     * Null until open runs; it is what switches file logging on.
     */
    private static File logDir;
    private static String prefix = "";
    /**
     * The file the writer points at, compared on each write to notice a new day.
     */
    private static File logFile;
    private static Writer writer;

    private LogUtil() {
    }

    static synchronized void open(File dir, String filePrefix) {
        // Closing the current writer makes the next write reopen under the new directory and
        // prefix.
        appenderClose();
        logDir = dir;
        prefix = filePrefix == null ? "" : filePrefix;
    }

    /**
     * 当天的日志文件
     */
    public static synchronized File getLogFile() {
        if (logDir == null) {
            return null;
        }
        // The name is the prefix, the local date as yyyyMMdd and ".log", built on every call, so
        // it changes at midnight.
        return new File(logDir, prefix + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".log");
    }

    private static synchronized void write(String level, String tag, String msg) {
        File file = getLogFile();
        if (file == null) {
            return;
        }
        try {
            // A new file name means the day has changed, so the old file is closed and the new one
            // opened in append mode.
            if (writer == null || !file.equals(logFile)) {
                if (writer != null) {
                    writer.close();
                }
                // Creates the log directory on first use.
                file.getParentFile().mkdirs();
                writer = new BufferedWriter(new FileWriter(file, true));
                logFile = file;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
            // Lines stay in the writer's buffer until a flush or close, so the file can lag behind
            // logcat.
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // On failure the line goes only to logcat and is lost from the file.
            Log.e(DEFAULT_TAG, "write log failed", e);
        }
    }

    private static boolean console() {
        return MarsXLogInit.getInstance().isConsoleLogOpen();
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (console()) {
            // String.valueOf turns a null message into "null" for logcat.
            Log.i(tag, String.valueOf(msg));
        }
        write("I", tag, msg);
    }

    public static void d(String tag, String msg) {
        if (console()) {
            Log.d(tag, String.valueOf(msg));
        }
        write("D", tag, msg);
    }

    public static void w(String tag, String msg) {
        if (console()) {
            Log.w(tag, String.valueOf(msg));
        }
        write("W", tag, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (console()) {
            Log.e(tag, String.valueOf(msg));
        }
        write("E", tag, msg);
    }

    /**
     * 只输出到 logcat
     */
    public static void androidLogI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * 把缓存的日志写入文件
     */
    public static synchronized void appenderFlush(boolean isSync) {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                Log.e(DEFAULT_TAG, "flush log failed", e);
            }
        }
    }

    /**
     * 写入并关闭日志文件，之后的日志会重新打开它
     */
    public static synchronized void appenderClose() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Log.e(DEFAULT_TAG, "close log failed", e);
            }
            // Clearing logFile as well makes the next write open the file again.
            writer = null;
            logFile = null;
        }
    }

    public static synchronized boolean isAppenderOpen() {
        return writer != null;
    }

    /**
     * 当天日志文件的 zip 包（上传用）；没有日志时返回 null
     */
    public static synchronized File getCurrentUserLogFileZip(Context context) {
        // Flushing first puts lines still in the buffer into the zip.
        appenderFlush(true);
        File file = getLogFile();
        if (file == null || !file.exists()) {
            return null;
        }
        // The zip takes the log's name plus ".zip" in the cache directory and is overwritten on
        // each call.
        File zip = new File(context.getCacheDir(), file.getName() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
             InputStream in = new FileInputStream(file)) {
            out.putNextEntry(new ZipEntry(file.getName()));
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.closeEntry();
        } catch (IOException e) {
            Log.e(DEFAULT_TAG, "zip log failed", e);
            return null;
        }
        return zip;
    }
}
