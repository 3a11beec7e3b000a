package com.privevia.rechargesdk.utils;

import android.content.Context;
import android.provider.Settings;

public class SystemTools {

    /** The device's id as the NFC reader's device number (apps can no longer read the IMEI). */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
