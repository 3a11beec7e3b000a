/* Stand-in for the Meizu push SDK's DebugLogger: logs when debug is switched on. */
package com.meizu.cloud.pushinternal;

import android.util.Log;

public class DebugLogger {
    private static boolean debug;

    public static void switchDebug(boolean on) {
        debug = on;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }
}
