/*
 * Runs on the IntentService worker thread for each non-null intent. It asks the server, with the
 * stored user_id and log type 1, whether logs are wanted. Only if the reply has HTTP 200, a body,
 * error code 200 and module 1 does it record the upload info and send the zipped current-user log
 * file. Every outcome is only logged, and an IOException from either request is caught in
 * uploadLogIfNeeded with its stack trace logged.
 */
package com.privevia.hljairrecharge.service;

import android.app.IntentService;
import android.content.Intent;

import com.privevia.hljairrecharge.data.http.manager.RequestManager;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.data.http.model.DataObjectModel;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LogIntentService extends IntentService {
    public LogIntentService() {
        super("LogIntentService");
    }

    /**
     * 检查是否需要上传日志并执行上传操作
     */
    private void uploadLogIfNeeded() {
        try {
            // A missing user id is sent as an empty string.
            String uid = MmkvPreference.getExitClear().getString("user_id", "");//用户ID
            // 检查日志上传需求
            Response<DataObjectModel<Integer>> response =
                    RequestManager.getInstance().checkLogUploadNeeded(uid, 1);

            // A null response is ignored without logging.
            if (response != null) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() == 200) {
                            // Module 1 is the only value that triggers an upload.
                            if (response.body().getModule() == 1) {
                                LogUtil.i("LogIntentService", "需要上传日志");
                                uploadLogFile();
                            } else {
                                LogUtil.i("LogIntentService", "不需要上传日志");
                            }
                        } else {
                            LogUtil.i("LogIntentService", response.body().getMessage());
                        }
                    } else {
                        LogUtil.i("LogIntentService", "响应错误");
                    }
                } else {
                    LogUtil.i("LogIntentService", "响应错误");
                }
            }

        } catch (IOException e) {
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * 处理日志上传结果
     *
     * @param response 上传响应
     */
    private void handleUploadResult(Response<BaseModel> response) {
        // Logs success only for HTTP 200 with a body whose error code is 200. Other error codes
        // log the server's message, and everything else logs a generic error.
        if (response != null) {
            if (response.code() == 200) {
                if (response.body() != null) {
                    if (response.body().getErrorCode() == 200) {
                        LogUtil.i("LogIntentService", "上传成功");
                    } else {
                        LogUtil.i("LogIntentService", response.body().getMessage());
                    }
                } else {
                    LogUtil.i("LogIntentService", "响应错误");
                }
            } else {
                LogUtil.i("LogIntentService", "响应错误");
            }
        } else {
            LogUtil.i("LogIntentService", "响应错误");
        }
    }

    /**
     * 执行日志文件上传操作
     *
     * @throws IOException IO异常
     */
    private void uploadLogFile() throws IOException {
        String userId = MmkvPreference.getExitClear().getString("user_id", "");

        // The info map is stored before the upload request, so it stays saved even if the upload
        // throws.
        Map<String, String> patchLogInfo = new HashMap<>();
        patchLogInfo.put("userId", userId);
        patchLogInfo.put("logType", String.valueOf(1));
        MmkvPreference.getExitClear().putObject("log_info_map", patchLogInfo);

        // 获取当前日志文件并上传
        Response<BaseModel> response = RequestManager.getInstance().uploadLog(
                userId, 1, LogUtil.getCurrentUserLogFileZip(getApplicationContext()));

        if (response != null) {
            handleUploadResult(response);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The intent's extras are never read; it only has to be non-null.
        if (intent != null) {
            uploadLogIfNeeded();
        }
    }
}
