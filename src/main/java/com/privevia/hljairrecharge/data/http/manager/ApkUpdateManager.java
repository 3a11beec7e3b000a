/*
 * Checks for a newer app version through one shared manager. The constructor builds the
 * UpdateService against a fixed base URL and seeds the call table with empty slots 0 and 1.
 * checkApkVersion then starts the request asynchronously, hands the result to the given
 * HttpCallback and records the call in slot 1.
 */
package com.privevia.hljairrecharge.data.http.manager;

import android.util.SparseArray;

import com.privevia.hljairrecharge.config.ApiUrls;
import com.privevia.hljairrecharge.data.bean.ApkVersionInfo;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.data.http.retrofit.HttpClientFactory;
import com.privevia.log.LogUtil;

import retrofit2.Call;

/**
 * 检查App最新版本
 */
public class ApkUpdateManager {
    private UpdateService updateService;
    private SparseArray<Call> calls;

    /**
     * Created eagerly when the class loads, so getInstance normally returns this object.
     */
    private static ApkUpdateManager instance = new ApkUpdateManager();

    private ApkUpdateManager() {
        calls = new SparseArray<>();
        updateService = HttpClientFactory.createInsecureService(UpdateService.class, ApiUrls.baseUrl("https://www.recharge-service.example/app-web/api/"));
        for (int i = 0; i < 2; i++) {
            calls.put(i, null);
        }
    }

    public static synchronized ApkUpdateManager getInstance() {
        if (instance == null) {
            return new ApkUpdateManager();
        }
        return instance;
    }

    public void putCall(int key, Call value) {
        calls.put(key, value);
    }

    public void checkApkVersion(String userId, int types, HttpCallback<DataObjectModel<ApkVersionInfo>> callback) {
        LogUtil.i("update","请求接口->checkApkNewVersion->开始");
        Call<DataObjectModel<ApkVersionInfo>> call = updateService.checkApkNewVersion(userId, types);
        call.enqueue(callback);
        // Stored after enqueue, so each new check replaces the call previously kept under key 1.
        putCall(1, call);
    }
}
