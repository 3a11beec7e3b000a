/*
 * Exposes methods to JavaScript running in a WebView. Four getters return stored login values or
 * the app key to the page. backLogin clears the stored session and returns to the login screen.
 * The getters read from the same MmkvPreference store that backLogin clears.
 */
package com.privevia.hljairrecharge.impl;

import android.webkit.JavascriptInterface;

import com.privevia.hljairrecharge.app.ActivityStackManager;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.ui.activity.account.LoginActivity;
import com.privevia.hljairrecharge.util.MainThreadExecutor2;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.log.LogUtil;

public class BaseJsInterface {

    private static final String TAG = "BaseJsInterface";

    @JavascriptInterface
    public void backLogin() {
        // WebView calls JavaScript interface methods off the UI thread, so the clear and the
        // navigation are posted to the main thread. The store is cleared before the switch, so the
        // login screen opens with no session.
        MainThreadExecutor2.getInstance().execute(() -> {
            MmkvPreference.getExitClear().clear();
            ActivityStackManager.getInstance().switchToActivity(LoginActivity.class);
        });

    }

    @JavascriptInterface
    public String getAccountTel() {
        // Returns an empty string when no number is stored.
        String lxrdh = MmkvPreference.getExitClear().getString("account_tel", "");
        LogUtil.i(TAG,"getAccountTel:"+lxrdh);
        return lxrdh;
    }

    @JavascriptInterface
    public String getClientKey() {
        LogUtil.i(TAG,"getClientKey");
        return AppConfig.appKey;
    }

    @JavascriptInterface
    public String getToken() {
        String token = MmkvPreference.getExitClear().getString("token", "");
        LogUtil.i(TAG,"getToken");
        return token;
    }

    @JavascriptInterface
    public String getUserId() {
        String userId = MmkvPreference.getExitClear().getString("user_id", "");
        LogUtil.i(TAG,"getUserId:"+userId);
        return userId;
    }

}
