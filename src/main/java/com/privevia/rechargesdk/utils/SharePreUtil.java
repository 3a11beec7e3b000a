/*
 * Wraps one private SharedPreferences file in a lazily created singleton and offers static helpers
 * to read, write and clear string values by key. Every static method goes through getInstance, so
 * the Context given on the first call decides which preferences are opened, and Contexts passed
 * later are not used.
 */
package com.privevia.rechargesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {

    private static final String SHARE_PRE_NAME = "share_pre_name";
    public static final String SHARE_FTP_USERNAME = "share_ftp_username";
    public static final String SHARE_FTP_PASSWORD = "share_ftp_password";
    public static final String SHARE_IP = "share_ip";
    public static final String SHARE_PORT = "share_port";
    public static final String SHARE_PING_HOST = "share_ping_host";
    public static final String SHARE_TASK_TIME = "share_task_time";
    public static final String SHARE_TASK_DETAIL = "share_task_detail";

    private static SharePreUtil mInstance = null;
    private SharedPreferences mSharedPreferences;

    private SharePreUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARE_PRE_NAME, Context.MODE_PRIVATE);
    }

    public static void clearPreference(Context context) {
        SharedPreferences.Editor edit = getInstance(context).getSharedPreferences().edit();
        edit.clear();
        edit.commit();
    }

    /**
     * The outer null test skips the lock once the instance exists, and the inner test stops two
     * threads that both saw null from each building one.
     */
    private static SharePreUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SharePreUtil.class) {
                if (mInstance == null) {
                    mInstance = new SharePreUtil(context);
                }
            }
        }
        return mInstance;
    }

    private SharedPreferences getSharedPreferences() {
        return this.mSharedPreferences;
    }

    public static String getString(Context context, String key) {
        // A key that was never stored yields an empty string, not null.
        return getInstance(context).getSharedPreferences().getString(key, "");
    }

    public static void putValue(Context context, String key, String value) {
        // commit writes to disk synchronously on the calling thread.
        getInstance(context).getSharedPreferences().edit().putString(key, value).commit();
    }
}
