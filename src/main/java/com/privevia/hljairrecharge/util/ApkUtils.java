/*
 * Reads the version name from an APK file on disk, builds a one-line text of fixed app version
 * values plus Build fields, and launches the system installer for a downloaded APK. The three
 * static methods share no state. installApk picks a content or file URI depending on the running
 * API level.
 */
package com.privevia.hljairrecharge.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.File;

/**
 * APK 安装及设备信息
 */
public class ApkUtils {
    /**
     * 获取所下载APK的信息
     * @param context 上下文
     * @param name 下载APK包路径名
     * @return APK 的版本名，无法解析时为 null
     */
    public static String getApkVersionName(Context context,String name){
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        // Parses the archive at the path without installing it. It returns null when the file is
        // missing or not a valid package, which leaves versionName null.
        PackageInfo apkInfo = packageManager.getPackageArchiveInfo(name,
                PackageManager.GET_ACTIVITIES);
        if (apkInfo != null){
            versionName = apkInfo.versionName;
        }
        return versionName;
    }

    /**
     * 获取参数信息
     */
    public static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            // The version name and code are fixed literals, not values read from the installed
            // package.
            sb.append("APP.VESIONNAME:[" + "2302.2313.200" + "]");
            sb.append(" APP.VERSIONCODE:[" + 223123 + "]");
            sb.append(" VERSION.RELEASE:[" + Build.VERSION.RELEASE + "]");
            sb.append(" VERSION.CODENAME:[" + Build.VERSION.CODENAME + "]");
            sb.append(" VERSION.INCREMENTAL:[" + Build.VERSION.INCREMENTAL + "]");
            sb.append(" BOARD:[" + Build.BOARD + "]");
            sb.append(" DEVICE:[" + Build.DEVICE + "]");
            sb.append(" DISPLAY:[" + Build.DISPLAY + "]");
            sb.append(" FINGERPRINT:[" + Build.FINGERPRINT + "]");
            sb.append(" HOST:[" + Build.HOST + "]");
            sb.append(" MANUFACTURER:[" + Build.MANUFACTURER + "]");
            sb.append(" MODEL:[" + Build.MODEL + "]");
            sb.append(" PRODUCT:[" + Build.PRODUCT + "]");
            sb.append(" TAGS:[" + Build.TAGS + "]");
            sb.append(" TYPE:[" + Build.TYPE + "]");
            sb.append(" USER:[" + Build.USER + "]");
        } catch (Throwable e) {
            // On a failure the text built so far is still returned, so the result may be partial
            // but is never null.
            LogUtil.e("异常信息","错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }

        return sb.toString();
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上安装APK
            // From API 24, passing file URIs out of the app throws FileUriExposedException, so a
            // content URI with a temporary read grant is used instead.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//读取APK文件
            // getUriForFile throws IllegalArgumentException unless a FileProvider with this
            // authority is declared and the file lies under one of its configured paths.
            Uri contentUri = FileProvider.getUriForFile(context,"com.privevia.hljairrecharge.fileProvider",file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
