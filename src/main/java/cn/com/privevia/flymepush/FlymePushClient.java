/*
 * Adapts the common push-client interface to the Meizu PushManager SDK. initContext must run
 * first. It keeps the application context and reads the app id and key from manifest meta-data.
 * Every later call passes those three values to PushManager, together with the push id the SDK
 * reports at the moment of the call. Nothing is returned from these methods; the SDK reports
 * outcomes through FlymePushReceiver.
 */
package cn.com.privevia.flymepush;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.com.privevia.pushcore.core.IPushClient;
import cn.com.privevia.pushcore.log.PriveviaLog;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushManager;

public class FlymePushClient implements IPushClient {


    // AndroidManifest.xml 中 meta-data 的键名，值形如 "xxx=appId"
    public static final String MEIZU_PUSH_APP_ID = "MEIZU_PUSH_APP_ID";
    public static final String MEIZU_PUSH_APP_KEY = "MEIZU_PUSH_APP_KEY";
    private Context mContext;

    private String appId;
    private String appKey;


    @Override
    public void addTag(String tag) {
        PushManager.subScribeTags(mContext, appId, appKey, PushManager.getPushId(mContext), tag);
    }

    @Override
    public void bindAlias(String alias) {
        PushManager.subScribeAlias(mContext, appId, appKey, PushManager.getPushId(mContext), alias);
    }

    @Override
    public void deleteTag(String tag) {
        PushManager.unSubScribeTags(mContext, appId, appKey, PushManager.getPushId(mContext), tag);
    }


    @Override
    public void initContext(Application application) {
        this.mContext = application.getApplicationContext();
        DebugLogger.switchDebug(PriveviaLog.isPrintLog());
        try {
            Bundle bundle = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Each meta-data value is split on '=' and the second piece is kept, so "xxx=123"
            // yields "123". Only NameNotFoundException is caught below; when the package lookup
            // fails, appId and appKey stay unset for every later call.
            appId = bundle.getString(MEIZU_PUSH_APP_ID).split("=")[1];
            appKey = bundle.getString(MEIZU_PUSH_APP_KEY).split("=")[1];
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            PriveviaLog.i("can't find MEIZU_PUSH_APP_ID or MEIZU_PUSH_APP_KEY in AndroidManifest.xml");
        }
    }

    @Override
    public void register() {
        PushManager.register(mContext, appId, appKey);
        // Registers first and then turns the push switch on for the current push id. unRegister
        // does the same two steps in reverse order: switch off, then unregister.
        PushManager.switchPush(mContext, appId, appKey, PushManager.getPushId(mContext), 1, true);
    }

    @Override
    public void unBindAlias(String alias) {
        PushManager.unSubScribeAlias(mContext, appId, appKey, PushManager.getPushId(mContext), alias);
    }

    @Override
    public void unRegister() {
        PushManager.switchPush(mContext, appId, appKey, PushManager.getPushId(mContext), 1, false);
        PushManager.unRegister(mContext, appId, appKey);
    }
}
