/*
 * Sorts Retrofit results into three outcomes for subclasses, onSuccess, onError and onFailed, each
 * given a Resource that wraps the body or a message. Both Retrofit callbacks pass their work to
 * MainThreadExecutor2, and the handlers then skip any call that has been cancelled. Transport
 * exceptions and non-200 HTTP codes become onFailed with a message, while a 200 response with a
 * body is judged by its success flag and business code. Business codes 685 and 684 also log the
 * user out by clearing stored login values, cancelling all RequestManager calls and switching to
 * LoginActivity.
 */
package com.privevia.hljairrecharge.data.http.manager;

import com.google.gson.JsonSyntaxException;
import com.privevia.hljairrecharge.app.ActivityStackManager;
import com.privevia.hljairrecharge.data.bean.BackMessage;
import com.privevia.hljairrecharge.data.bean.Resource;
import com.privevia.hljairrecharge.data.http.model.BaseModel;
import com.privevia.hljairrecharge.ui.activity.account.LoginActivity;
import com.privevia.hljairrecharge.util.MainThreadExecutor2;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.hljairrecharge.util.ToastUtil;
import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * 自定义请求回调，统一处理网络请求结果
 */
public abstract class HttpCallback<T extends BaseModel> implements Callback<T> {

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        throwable.printStackTrace();
        // The stack trace is printed on the calling thread before handling is queued, so it
        // appears even when the call turns out to be cancelled.
        MainThreadExecutor2.getInstance().execute(() -> handleFailure(call, throwable));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        MainThreadExecutor2.getInstance().execute(() -> handleResponse(call, response));
    }

    /**
     * 请求失败
     */
    private void handleFailure(Call<T> call, Throwable throwable) {
        LogUtil.d("HttpCallback","onFailure");
        // A cancelled call reports nothing, so subclasses get no callback for requests that were
        // abandoned.
        if (!call.isCanceled()) {
            String error;
            LogUtil.d("HttpCallback","Throwable:" + throwable.getMessage());
            // Order matters here. SocketTimeoutException is a subclass of InterruptedIOException
            // and ConnectException is a subclass of SocketException, so timeouts and refused
            // connections are caught by their own branches before the general SocketException
            // branch.
            if (throwable instanceof InterruptedIOException) {
                error = "服务器连接超时！";
            } else if (throwable instanceof UnknownServiceException) {
                error = "服务异常！";
            } else if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
                error = "服务器连接失败，请检查网络！";
            } else if (throwable instanceof SocketException) {
                error = "网络异常！";
            } else if (throwable instanceof JsonSyntaxException) {
                error = "数据转换出错！";
            } else {
                error = "服务器异常，请稍后重试!";
            }
            // No response exists on this path, so 0 is passed where handleResponse passes an HTTP
            // code.
            onFailed(Resource.failure(new BackMessage(0, error, 0)));
        }
    }

    /**
     * 请求成功响应
     */
    private void handleResponse(Call<T> call, Response<T> response) {
        if (!call.isCanceled()) {
            if (response.code() == 200) {
                if (response.body() != null) {
                    //接口请求成功
                    if ("T".equals(response.body().getSuccess()) && response.body().getErrorCode() == 200) {
                        // Reached only when the success field equals "T" and errorCode is 200. A
                        // null success field simply fails the test, and a body with success T but
                        // errorCode 500 goes to onError instead.
                        LogUtil.d("HttpCallback","onSuccess:\n" +response.body().toString());
                        onSuccess(Resource.success(response.body(), new BackMessage(200, response.body().getMessage(), response.body().getErrorCode())));
                    } else {
                        LogUtil.d("HttpCallback","onError");
                        // onError is delivered before the logout handling below, so the subclass
                        // still receives 684 and 685 responses.
                        onError(Resource.error(response.body(), new BackMessage(200, response.body().getMessage(), response.body().getErrorCode())));
                        if (response.body().getErrorCode() == 685) {
                            LogUtil.i("HttpCallback", "onResponse: 登录过期");
                            // Clears login state, cancels every pending request through
                            // RequestManager, shows a toast on the top activity and switches to
                            // LoginActivity. If any step throws, the exception is logged and the
                            // remaining steps are skipped.
                            try {
                                MmkvPreference.getExitClear().putBoolean("is_login", false);
                                MmkvPreference.getExitClear().putString("user_id", "");
                                MmkvPreference.getExitClear().putString("token", "");

                                RequestManager.getInstance().cancelAllCalls();
                                ToastUtil.showToastOnUiThread(ActivityStackManager.getInstance().getTopActivity(), "登录已过期,请重新登录");
                                ActivityStackManager.getInstance().switchToActivity(LoginActivity.class);
                            } catch (Exception e) {
                                LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                            }
                        } else if (response.body().getErrorCode() == 684) {
                            // Same logout sequence as for 685; only the log and toast text differ.
                            LogUtil.i("HttpCallback", "onResponse: 验签失败,请重新登录");
                            try {
                                MmkvPreference.getExitClear().putBoolean("is_login", false);
                                MmkvPreference.getExitClear().putString("user_id", "");
                                MmkvPreference.getExitClear().putString("token", "");

                                RequestManager.getInstance().cancelAllCalls();
                                ToastUtil.showToastOnUiThread(ActivityStackManager.getInstance().getTopActivity(), "验签失败,请重新登录");
                                ActivityStackManager.getInstance().switchToActivity(LoginActivity.class);
                            } catch (Exception e) {
                                LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                            }
                        }
                    }
                } else {
                    try {
                        // A 200 with no parsed body reports the raw error body text if there is
                        // one, and otherwise a conversion-error message. Reading that text can
                        // throw IOException, which is caught below.
                        onFailed(Resource.failure(new BackMessage(200, response.errorBody() != null ? response.errorBody().string() : "数据转换出错！", 0)));
                    } catch (IOException e) {
                        LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                        onFailed(Resource.failure(new BackMessage(200, e.getMessage(), 0)));
                    }
                }
            } else if (("" + response.code()).startsWith("3")) {
                // Codes are sorted by the first digit of their decimal text: 302 gives the
                // redirect message, 404 the client-error message and 503 the server-error message.
                onFailed(Resource.failure(new BackMessage(response.code(), "请求被重定向！", 0)));
            } else if (("" + response.code()).startsWith("4")) {
                onFailed(Resource.failure(new BackMessage(response.code(), "请求错误，服务器不能处理请求信息！", 0)));
            } else if (("" + response.code()).startsWith("5")) {
                onFailed(Resource.failure(new BackMessage(response.code(), "服务器错误，不能响应请求！", 0)));
            } else {
                // Remaining codes such as 201 or 204 are not 200 and match no prefix, so they land
                // here and report the error body text or a conversion-error message.
                LogUtil.d("HttpCallback","onFailure");
                try {
                    onFailed(Resource.failure(new BackMessage(response.code(), response.errorBody() != null ? response.errorBody().string() : "数据转换出错", 0)));
                } catch (IOException e) {
                    onFailed(Resource.failure(new BackMessage(response.code(), "数据转换出错", 0)));
                    LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                }
            }
        }
    }

    /**
     * 请求成功，code是200，success字段返回T且业务编码返回200
     */
    public abstract void onSuccess(Resource<T> apiResponse);

    /**
     * 请求成功，code是200，success字段不为T或业务编码不为200
     */
    public abstract void onError(Resource<T> apiResponse);

    /**
     * 请求失败，可能是服务器异常，服务会话掉线，数据转换异常等问题
     */
    public abstract void onFailed(Resource<T> apiResponse);
}
