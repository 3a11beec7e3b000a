/*
 * Identifies the device's vendor ROM by probing system properties, and caches the result in static
 * fields on the first query. Each public check calls isRom. The first call fills romName and
 * romVersion, and later calls only compare the cached name. Properties are read through the hidden
 * SystemProperties class by reflection when the API level is above 25, and through the getprop
 * shell command at 25 and below.
 */
package com.privevia.hljairrecharge.util;

import android.os.Build;
import android.text.TextUtils;

import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class RomUtils {
    /**
     * Stays null until the first isRom call, then keeps its value for the life of the process.
     */
    private static String romName;
    /**
     * Holds the value of whichever property matched, Build.DISPLAY for the display-string match,
     * or "unknown".
     */
    private static String romVersion;

    private static boolean isRom(String rom) {
        if (romName != null) {
            return romName.equals(rom);
        }

        // Properties are tried in a fixed order and the first non-empty one wins. The assignment
        // inside each condition stores that property's value as romVersion. TextUtils.isEmpty also
        // treats a null from a failed getprop as empty, so the next property is tried.
        if (!TextUtils.isEmpty(romVersion = readSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(romVersion = readSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romVersion = readSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(romVersion = readSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(romVersion = readSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else if (!TextUtils.isEmpty(romVersion = readSystemProperty("sys.nubia_safe_preset"))) {
            romName = "NUBIA";
        } else if ((Build.DISPLAY).toUpperCase().contains("FLYME")) {
            romName = "FLYME";
            romVersion = Build.DISPLAY;
        } else {
            romVersion = "unknown";
            romName = Build.MANUFACTURER.toUpperCase();
        }

        return romName.equals(rom);
    }

    private static String readSystemProperty(String prop) {
        if (Build.VERSION.SDK_INT > 25) {
            try {
                Class<?> props = Class.forName("android.os.SystemProperties");
                Method getMethod = props.getMethod("get", String.class, String.class);
                // Calls the static SystemProperties.get(key, default) with "" as the default, so a
                // missing property returns an empty string. The receiver argument is ignored for a
                // static method.
                return (String) getMethod.invoke(props, prop, "");
            } catch (Exception e) {
                LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                return "";
            }
        } else { //通过getprop命令读取属性
            BufferedReader inputStream = null;
            try {
                // Reads only the first line of getprop output. readLine returns null on empty
                // output, and an IOException also leads to null.
                Process p = Runtime.getRuntime().exec("getprop " + prop);
                inputStream = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                return inputStream.readLine();
            } catch (IOException e) {
                LogUtil.e("Rom", "Unable to read prop " + prop + ":" + e.toString());
                return null;
            } finally {
                // Closing the reader in finally releases it on every path, including after a read
                // failure.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                    }
                }
            }
        }
    }

    public static boolean isEmui() {
        return isRom("EMUI");
    }

    public static boolean isFlyme() {
        return isRom("FLYME");
    }

    public static boolean isMiui() {
        return isRom("MIUI");
    }

}
