/*
 * Application entry point that prepares shared app state in a fixed order during onCreate. The
 * MMKV stores are registered first, because the client-session setup and the xlog setup both read
 * them. Next come the client key and secret in AppConfig, the device log, the app crash handler,
 * the certificate text, the CCB SDK helpers and the dialog library. Push setup is kept apart in
 * initPush: it runs only in the main process or its ":channel" process. Its registration callback
 * accepts a result code only when it matches the code expected for the detected ROM.
 */
package com.privevia.hljairrecharge.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.com.privevia.pushcore.PriveviaPush;

import com.ccbsdk.log.CrashHandler;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.util.ApkUtils;
import com.privevia.hljairrecharge.util.AppInfoUtil;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.RomUtils;
import com.privevia.log.LogUtil;
import com.privevia.rechargesdk.manager.BtDeviceManager;
import com.kongzue.dialogx.DialogX;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class HLJAirRechargeApplication extends MultiDexApplication {

    /**
     * Set to this at the start of onCreate; getCerInputStream and getCurrentProcessName read it,
     * so they work only after that point.
     */
    private Context appContext;
    private ActivityStackManager activityStack;

    public ActivityStackManager getActivityStack() {
        return activityStack;
    }

    /**
     * Returns null when the asset cannot be opened; the IOException is logged, not thrown.
     */
    private InputStream getCerInputStream() {
        InputStream is = null;
        try {
            AssetManager am = appContext.getAssets();
            is = am.open("www.hljetckc.cn.crt");
        } catch (IOException e) {
            LogUtil.e("HLJAirApplication", "getCerInputStream()->错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }
        return is;
    }

    /**
     * 加载证书内容
     */
    private void getCertString() {

        // try-with-resources closes the asset stream. The whole file is read as UTF-8 and stored
        // in AppConfig.currentPage.
        try (InputStream is = getCerInputStream()) {
            String certStr = IOUtils.toString(is, StandardCharsets.UTF_8);
            AppConfig.currentPage = certStr;
        } catch (IOException e) {
            LogUtil.e("HLJAirApplication", "getCertString()->错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }

    }

    /**
     * 获取当前进程完整包名
     *
     * @return 当前进程包名
     */
    private String getCurrentProcessName() {
        // Scans the running processes for the entry whose pid matches this process and returns its
        // name. Returns null when no entry matches.
        CharSequence processName = null;
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return (String) processName;
    }

    /**
     * Installs the CCB SDK crash handler and its helpers
     */
    private void initCrashProtection() {

        // Runs after initCrashHandler in onCreate, so it is set up after AppCrashHandler has
        // already been installed.
        CrashHandler.instance(this);
        com.secneo.ccbFa.Helper.install(this);
        com.secneo.ccbFl.Helper.install(this);
        com.secneo.ccbEsafe.Helper.install(this);
    }

    /**
     * 全局crash捕获,异常信息输出到日志
     */
    private void initCrashHandler() {
        // init must come first, so that the device info and the earlier handler are captured
        // before the options below are set.
        AppCrashHandler.getInstance().init(appContext);
        AppCrashHandler.getInstance().setExitOnCrash(false);
        AppCrashHandler.getInstance().setLogEnabled(true);
        // Although exitOnCrash is false, the callback calls exitApp directly. handleException runs
        // the callback before the exitOnCrash check, so a crash still ends the process, just
        // without the 2-second pause.
        AppCrashHandler.getInstance().setCallback((errorMessage, throwable) -> AppCrashHandler.getInstance().exitApp(throwable));
    }

    private void initMmkv() {
        // MMKV.initialize returns the storage root directory, which is logged here.
        LogUtil.i("HLJAirApplication", "MMKV-dir" + MMKV.initialize(this));
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);//关闭MMKV日志
        // Both recovery callbacks, b and d, choose OnErrorRecover. wantLogRedirecting returning
        // true sends MMKV log lines to mmkvLog, where each one is mapped to the matching LogUtil
        // level.
        MMKV.registerHandler(new MMKVHandler() {
            @Override
            public MMKVRecoverStrategic b(String s) {
                return MMKVRecoverStrategic.OnErrorRecover;
            }

            @Override
            public boolean wantLogRedirecting() {
                return true;
            }

            @Override
            public MMKVRecoverStrategic d(String s) {
                return MMKVRecoverStrategic.OnErrorRecover;
            }

            @Override
            public void mmkvLog(MMKVLogLevel mmkvLogLevel, String s, int i, String s1, String s2) {
                String msg = "<" + s + ":" + i + "::" + s1 + "> " + s2;
                switch (mmkvLogLevel) {
                    case LevelDebug:
                        LogUtil.d("HLJAirApplication", "redirect logging MMKV:" + msg);
                        break;
                    case LevelInfo:
                        LogUtil.i("HLJAirApplication", "redirect logging MMKV:" + msg);
                        break;
                    case LevelWarning:
                        LogUtil.w("HLJAirApplication", "redirect logging MMKV:" + msg);
                        break;
                    case LevelError:
                        LogUtil.e("HLJAirApplication", "redirect logging MMKV:" + msg);
                        break;
                    // LevelNone messages are still written, at debug level.
                    case LevelNone:
                        LogUtil.d("HLJAirApplication", "redirect logging MMKV:" + msg);
                        break;
                }
            }
        });
        // Two separate MMKV files are opened: one for data tied to the logged-in session and one
        // for data kept across sessions. Each is registered with MmkvPreference under a shorter
        // name.
        MMKV exitClearMMKV = MMKV.mmkvWithID("com.privevia.hljairrechargeexit_clear_key");
        MMKV perpetualSaveMMKV = MMKV.mmkvWithID("com.privevia.hljairrechargeperpetual_save_key");

        MmkvPreference.registerStore("exit_clear_key", exitClearMMKV);
        MmkvPreference.registerStore("perpetual_save_key", perpetualSaveMMKV);
    }

    private void initClientSession() {
        //清除某些永久存储的数据
        if (MmkvPreference.getPerpetualSave().getBoolean("clean_data_" + AppInfoUtil.getVersionCode(appContext), true)) {
            MmkvPreference.getPerpetualSave().clear();//清空永久存储
            MmkvPreference.getPerpetualSave().putBoolean("clean_data_" + AppInfoUtil.getVersionCode(appContext), false);
        }

        //读取本地存储的访问KEY,如果没有,则生成一个,并存储起来
        String uuiqueId = MmkvPreference.getPerpetualSave().getString("client_key", "");
        // The clearing above also removes client_key, so the first launch after a version change
        // generates a new ID here.
        if (TextUtils.isEmpty(uuiqueId)) {
            uuiqueId = AppInfoUtil.generateId();
        }
        AppConfig.appKey = uuiqueId;
        // Written back on every launch, including when the value was just read from the store.
        MmkvPreference.getPerpetualSave().putString("client_key", uuiqueId);
        // The secret comes from the exit-clear store's "user_id" and is "" when none is stored.
        AppConfig.appSecret = MmkvPreference.getExitClear().getString("user_id", "");

        // Reset on each start; the EMUI branch in initPush accepts only values below 3.
        AppConfig.statusCode = 0;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext so that classes in secondary dex files
        // can load before onCreate runs.
        MultiDex.install(this);
    }

    public void initXlog() {
        // Depends on initMmkv having run, since it reads the stored account phone ("" if absent)
        // from the exit-clear store.
        BtDeviceManager.instance().openXlog(this, false, MmkvPreference.getExitClear().getString("account_tel", ""), ApkUtils.getDeviceInfo());
    }

    /**
     * Push debug output is turned off in every process, but init and register run only in the main
     * process or its ":channel" process.
     */
    public void initPush() {
        PriveviaPush.setDebug(false);
        String processName = getCurrentProcessName();
        //初始化推送
        if ("com.privevia.hljairrecharge".equals(processName) ||
                "com.privevia.hljairrecharge".concat(":channel").equals(processName)) {
            // The callback sets AppConfig.defaultErrorCode to the code expected for the ROM and
            // returns true only when the reported code matches. On MIUI, for example, code 101 is
            // accepted and code 104 is rejected.
            PriveviaPush.init(this, (code, name) -> {
                boolean flag = true;
                if (RomUtils.isMiui()) {
                    AppConfig.defaultErrorCode = 101;
                    if (code != 101) {
                        flag = false;
                    }
                } else if (RomUtils.isFlyme()) {
                    AppConfig.defaultErrorCode = 102;
                    if (code != 102) {
                        flag = false;
                    }
                } else if (RomUtils.isEmui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppConfig.statusCode < 3) {
                    AppConfig.defaultErrorCode = 103;
                    if (code != 103) {
                        flag = false;
                    }
                } else {
                    AppConfig.defaultErrorCode = 104;
                    if (code != 104) {
                        flag = false;
                    }
                }
                LogUtil.i("push", "Register-> code: " + code + " name: " + name + " result: " + flag);
                return flag;
            });
            // Registration runs when the stored flag is true or has never been written.
            if (MmkvPreference.getExitClear().getBoolean("is_register_push", true)) {
                PriveviaPush.register();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        activityStack = ActivityStackManager.getInstance();
        initMmkv();
        initClientSession();
        initXlog();
        initCrashHandler();
        getCertString();
        initCrashProtection();
        DialogX.init(this);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the log appender that the crash handler and the rest of the app write through.
        LogUtil.appenderClose();
    }
}
