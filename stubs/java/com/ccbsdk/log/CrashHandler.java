/*
 * Stand-in for the China Construction Bank SDK's crash handler (a vendor AAR, not on Maven Central).
 * The bank SDK reports crashes to the bank's server, which can't be had; the app's own
 * AppCrashHandler does the crash logging, so this one only keeps the context it is given.
 */
package com.ccbsdk.log;

import android.content.Context;

public class CrashHandler {
    private static CrashHandler instance;
    private final Context context;

    private CrashHandler(Context context) {
        this.context = context;
    }

    public static synchronized CrashHandler instance(Context context) {
        if (instance == null) instance = new CrashHandler(context.getApplicationContext());
        return instance;
    }
}
