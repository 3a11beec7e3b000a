/*
 * Checks whether apps are installed by looking up their package names, and opens external map apps
 * through ACTION_VIEW deep-link URIs built from coordinate strings the caller supplies. The three
 * install checks all go through isPackageInstalled. Callers should run the matching check before
 * an open method, because startActivity is called directly and throws ActivityNotFoundException
 * when no app handles the URI.
 */
package com.privevia.hljairrecharge.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class MapAppUtils {

    public static boolean isBaiduMapInstalled(Context context) {
        return isPackageInstalled("com.baidu.BaiduMap", context);
    }

    public static boolean isAmapInstalled(Context context) {
        return isPackageInstalled("com.autonavi.minimap", context);
    }

    /**
     * 检查包是否存在
     *
     * @param packname 包名
     */
    public static boolean isPackageInstalled(String packname, Context context) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package. The catch logs it
            // and leaves packageInfo null, so a missing app returns false instead of throwing.
            packageInfo = context.getPackageManager().getPackageInfo(packname, 0);
        } catch (Exception e) {
            LogUtil.e("异常信息:" + ExceptionUtils.getStackTrace(e));
        }

        return packageInfo != null;
    }

    public static boolean isTencentMapInstalled(Context context) {
        return isPackageInstalled("com.tencent.map", context);
    }

    /*调到百度地图app*/
    public static void openBaiduMapGeocoder(Context context, String lat, String lon) {
        // Latitude then longitude are concatenated as given, separated by a comma, with no
        // encoding.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("baidumap://" + "map/geocoder?" + "location=" + lat + "," + lon));
        context.startActivity(intent);
    }

    /**
     * 开高德地图导航
     *
     * @param dLat  目的地纬度
     * @param dLon  目的地经度
     * @param dName 目的地名称
     */
    public static void openAmapRoute(Context context, String dLat, String dLon, String dName) {
        // Only the destination comes from the arguments. The start fields are fixed in the string,
        // and dName is concatenated into the URI as given.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(
                        "androidamap://" + "route?sourceApplication=appName" + "" + "&slat=" + "" + "&slon=" + "" + "&sname=我的位置" + "&dlat=" + dLat + "&dlon=" + dLon + "&dname=" + dName + "&dev=0&t=2"
                ));
        context.startActivity(intent);
    }

    /*调到腾讯地图app*/
    public static void openQqMapRoute(Context context, String dLat, String dLon) {
        // tocoord takes latitude then longitude. The start fields are left empty.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=目的地" +
                        "&tocoord=" + dLat + "," + dLon + "&policy=0&referer=com.example.app"));
        context.startActivity(intent);
    }
}
