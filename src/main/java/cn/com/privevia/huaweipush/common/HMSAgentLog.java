package cn.com.privevia.huaweipush.common;

import android.util.Log;

/**
 * HMSAgent 的日志，调试时才打印
 */
public class HMSAgentLog {
    private static boolean isDebug;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d("HMSAgent", msg);
        }
    }
}
