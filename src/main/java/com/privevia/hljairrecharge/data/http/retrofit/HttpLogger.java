/*
 * Forwards each HTTP log line from OkHttp's logging interceptor to LogUtil at debug level under
 * the tag HttpLog.
 */
package com.privevia.hljairrecharge.data.http.retrofit;

import com.privevia.log.LogUtil;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络日志
 */

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        LogUtil.d("HttpLog", message);
    }
}
