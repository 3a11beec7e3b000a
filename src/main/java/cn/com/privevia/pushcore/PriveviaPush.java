package cn.com.privevia.pushcore;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.com.privevia.pushcore.core.IPushClient;
import cn.com.privevia.pushcore.log.PriveviaLog;

/**
 * 推送入口。可用的通道在 AndroidManifest.xml 的 meta-data 中声明：
 * name = "PriveviaPush_名称_代码"（如 PriveviaPush_FLYME_102），value = IPushClient 实现类的类名。
 * init 逐个询问注册回调，第一个回调返回 true 的通道被选用。
 */
public class PriveviaPush {
    private static final String META_PREFIX = "PriveviaPush_";
    private static IPushClient pushClient;

    /**
     * 注册回调：code 通道代码（101 MIUI, 102 Flyme, 103 EMUI, 104 其它），name 通道名称；返回 true 选用该通道
     */
    public interface OnRegisterPushListener {
        boolean onRegisterPush(int code, String name);
    }

    public static void setDebug(boolean debug) {
        PriveviaLog.setPrintLog(debug);
    }

    public static void init(Application application, OnRegisterPushListener listener) {
        pushClient = null;
        Bundle metaData = null;
        try {
            metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            PriveviaLog.i("init: " + e);
        }
        if (metaData == null) {
            PriveviaLog.i("init: no push channel in AndroidManifest.xml");
            return;
        }
        for (String key : metaData.keySet()) {
            int split = key.lastIndexOf('_');
            if (!key.startsWith(META_PREFIX) || split < META_PREFIX.length()) {
                continue;
            }
            String name = key.substring(META_PREFIX.length(), split);
            int code = Integer.parseInt(key.substring(split + 1));
            if (listener.onRegisterPush(code, name)) {
                try {
                    pushClient = (IPushClient) Class.forName(metaData.getString(key)).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    PriveviaLog.i("init: can't create " + metaData.getString(key) + ": " + e);
                    return;
                }
                pushClient.initContext(application);
                PriveviaLog.i("init: push channel " + name + " " + code);
                return;
            }
        }
        PriveviaLog.i("init: no push channel chosen");
    }

    public static void register() {
        if (checkClient()) {
            pushClient.register();
        }
    }

    public static void unRegister() {
        if (checkClient()) {
            pushClient.unRegister();
        }
    }

    public static void bindAlias(String alias) {
        if (checkClient()) {
            pushClient.bindAlias(alias);
        }
    }

    private static boolean checkClient() {
        if (pushClient == null) {
            PriveviaLog.i("no push channel: call init first");
        }
        return pushClient != null;
    }
}
