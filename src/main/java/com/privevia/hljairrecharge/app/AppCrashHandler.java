/*
 * Installs itself as the default handler for uncaught exceptions. It logs the throwable and each
 * cause through LogUtil, builds a report from the device info and the traces for an optional
 * callback, and can then end the process. init must run first, because it captures the device info
 * and the handler that was installed before. handleException returns true for any non-null
 * throwable, so the earlier handler is used only when the throwable is null. Otherwise, when
 * exitOnCrash is set, the process pauses 2 seconds and exits through exitApp.
 */
package com.privevia.hljairrecharge.app;

import android.content.Context;

import com.privevia.hljairrecharge.util.ApkUtils;
import com.privevia.log.LogUtil;
import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 捕获全局异常
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static AppCrashHandler INSTANCE = new AppCrashHandler();
    private String deviceInfo;
    /**
     * Receives the text from buildCrashReport before uncaughtException decides whether to exit.
     */
    private CrashCallback callback;
    private boolean logEnabled = true;
    private boolean exitOnCrash = true;

    public interface CrashCallback {
        void onCrash(String errorMessage, Throwable throwable);
    }

    /**
     * 保证只有一个实例
     */
    private AppCrashHandler() {
        new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.CHINA);
    }

    /**
     * The report is the device info line, then the full stack trace, then a separate trace for
     * each nested cause, in order from the outermost cause to the innermost.
     */
    private String buildCrashReport(Throwable eThrowable) {
        StringBuilder report = new StringBuilder();

        report.append(deviceInfo).append("\r\n");

        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        eThrowable.printStackTrace(printWriter);
        Throwable cause = eThrowable.getCause();
        // Walks getCause until it returns null, so a chain of three throwables prints three
        // traces.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        printWriter.close();
        String errorInfo = result.toString();
        report.append(errorInfo);
        return report.toString();
    }

    public static AppCrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false only for null. Logging and the callback both run before the caller checks
     * exitOnCrash.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        if (logEnabled) {
            logStackTrace(ex);
        }
        if (callback != null) {
            callback.onCrash(buildCrashReport(ex), ex);
        }
        return true;
    }

    private void logStackTrace(Throwable eThrowable) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        eThrowable.printStackTrace(printWriter);
        Throwable cause = eThrowable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        printWriter.close();
        String errorInfo = result.toString();
        LogUtil.e("AppCrashHandler", errorInfo);
        //此处添加日志刷新语句
        LogUtil.appenderFlush(false);

    }

    /**
     * The log appender is flushed and closed before the process is killed, so lines written during
     * the crash reach storage. Open activities are finished first.
     */
    public void exitApp(Throwable ex) {
        LogUtil.appenderFlush(false);
        //此处添加日志关闭语句
        LogUtil.appenderClose();
        ActivityStackManager.getInstance().finishAllActivities();
        //强制结束app进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 初始化处理器(注意：要在Application中初始化)
     *
     * @param mContext Context
     */
    public void init(Context mContext) {
        // The device info is captured once here and reused in every later report.
        deviceInfo = ApkUtils.getDeviceInfo();
        // The previous default handler is saved before this one replaces it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setExitOnCrash(boolean exitOnCrash) {
        this.exitOnCrash = exitOnCrash;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setCallback(CrashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The else branch runs whenever the throwable was handled, and also when there is no
        // earlier handler.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            if (exitOnCrash) {
                //线程停2秒
                try {
                    // Gives the log writes from handleException time to complete before the
                    // process ends.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                }
                exitApp(ex);
            }
        }
    }
}
