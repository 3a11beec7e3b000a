/*
 * Holds logging settings in one process-wide instance, including the logcat switch that LogUtil
 * checks on every call and a file name prefix that defaults to Release_. openXlog passes
 * files/xlog and the current prefix to LogUtil.open.
 */
package com.privevia.log;

import android.content.Context;

import java.io.File;

/**
 * 日志初始化：打开日志文件（files/xlog/前缀+日期.log），控制台输出开关。
 */
public class MarsXLogInit {
    private static final MarsXLogInit INSTANCE = new MarsXLogInit();

    private boolean consoleLogOpen = true;
    private boolean debugStatus;
    private String logFileNamePrefix = "Release_";
    private String pubKey = "";

    public static MarsXLogInit getInstance() {
        return INSTANCE;
    }

    public void setConsoleLogOpen(boolean consoleLogOpen) {
        this.consoleLogOpen = consoleLogOpen;
    }

    public boolean isConsoleLogOpen() {
        return consoleLogOpen;
    }

    public void setDebugStatus(boolean debugStatus) {
        this.debugStatus = debugStatus;
    }

    public boolean isDebugStatus() {
        return debugStatus;
    }

    public void setLogFileNamePrefix(String logFileNamePrefix) {
        this.logFileNamePrefix = logFileNamePrefix;
    }

    public String getLogFileNamePrefix() {
        return logFileNamePrefix;
    }

    public void setPUBKEY(String pubKey) {
        this.pubKey = pubKey;
    }

    public String getPUBKEY() {
        return pubKey;
    }

    /**
     * 打开日志文件，之后 LogUtil 的日志同时写入该文件
     */
    public void openXlog(Context context) {
        // The prefix is read only here, so setLogFileNamePrefix must come before this call; a
        // later change renames nothing until openXlog runs again.
        File dir = new File(context.getFilesDir(), "xlog");
        LogUtil.open(dir, logFileNamePrefix);
    }
}
