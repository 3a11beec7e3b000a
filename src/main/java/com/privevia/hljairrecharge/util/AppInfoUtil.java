/*
 * Static helpers that read app identity. getPushToken picks between a cached push token and the
 * configured app key. getVersionCode and getVersionName read the installed package's version from
 * PackageManager. generateId builds a hex id from the current time and a random UUID. No state is
 * kept, so each call reads fresh values.
 */
package com.privevia.hljairrecharge.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.com.privevia.pushcore.cache.PriveviaPushCache;

import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.log.LogUtil;

import java.util.UUID;

public class AppInfoUtil {

    /**
     * 获取Push token接口
     */
    public static String getPushToken(Context ctx) {
        // The cached token is used only when all three conditions hold: RomUtils.isEmui(), API
        // level 21 or higher, and AppConfig.statusCode below 3. If any condition fails, or the
        // cached token is null or empty, AppConfig.appKey is returned instead.
        if (RomUtils.isEmui() && Build.VERSION.SDK_INT >= 21 && AppConfig.statusCode < 3) {
            String token = PriveviaPushCache.getToken(ctx);
            if (token != null && token.length() > 0) {
                return token;
            }
            return AppConfig.appKey;
        }
        return AppConfig.appKey;
    }

    /**
     * 获得apk本地版本号
     */
    public static int getVersionCode(Context mContext) {
        // Any failure while reading package info is logged and leaves 0, so callers get 0 instead
        // of an exception.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            LogUtil.e("VersionInfo", e.getMessage());
        }
        return versionCode;
    }

    /**
     * 获得apk本地版本名称
     */
    public static String getVersionName(Context mContext) {
        // On failure the empty string is returned instead of an exception.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            LogUtil.e("VersionInfo", e.getMessage());
        }
        return versionName;
    }

    /**
     * 生成一个 UUID
     */
    public static String generateId() {
        String uuid = UUID.randomUUID().toString();
        // The current millisecond time is put in front of a random UUID. nameUUIDFromBytes then
        // hashes that text into an MD5-based UUID. Removing the hyphens leaves 32 hex characters.
        uuid = String.valueOf(System.currentTimeMillis()) + uuid;
        String headId = UUID.nameUUIDFromBytes(uuid.getBytes()).toString();
        return headId.replaceAll("-", "");
    }
}
