package cn.com.privevia.pushcore.log;

import android.util.Log;

/**
 * 推送日志：d 只在调试时打印，i 总是打印
 */
public class PriveviaLog {
    private static final String TAG = "PriveviaPush";
    private static boolean printLog;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static boolean isPrintLog() {
        return printLog;
    }

    public static void d(String msg) {
        if (printLog) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
