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

import e.a.a.b.e.a_2;

import f.d_2;
import f.f_2;
import f.t;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * 自定义请求回调，统一处理网络请求结果
 */
public abstract class HttpCallback<T extends BaseModel> implements f_2<T> {

    @Override
    public void a(d_2<T> call, Throwable throwable) {
        throwable.printStackTrace();
        MainThreadExecutor2.getInstance().execute(() -> handleFailure(call, throwable));
    }

    @Override
    public void b(d_2<T> call, t<T> response) {
        MainThreadExecutor2.getInstance().execute(() -> handleResponse(call, response));
    }

    /**
     * 请求失败
     */
    private void handleFailure(d_2<T> call, Throwable throwable) {
        LogUtil.d("HttpCallback","onFailure");
        if (!call.isCanceled()) {
            String error;
            LogUtil.d("HttpCallback","Throwable:" + throwable.getMessage());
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
            onFailed(Resource.failure(new BackMessage(0, error, 0)));
        }
    }

    /**
     * 请求成功响应
     */
    private void handleResponse(d_2<T> call, t<T> response) {
        if (!call.isCanceled()) {
            if (response.b() == 200) {
                if (response.a() != null) {
                    //接口请求成功
                    if ("T".equals(response.a().getSuccess()) && response.a().getErrorCode() == 200) {
                        LogUtil.d("HttpCallback","onSuccess:\n" +response.a().toString());
                        onSuccess(Resource.success(response.a(), new BackMessage(200, response.a().getMessage(), response.a().getErrorCode())));
                    } else {
                        LogUtil.d("HttpCallback","onError");
                        onError(Resource.error(response.a(), new BackMessage(200, response.a().getMessage(), response.a().getErrorCode())));
                        if (response.a().getErrorCode() == 685) {
                            LogUtil.i("HttpCallback", "onResponse: 登录过期");
                            try {
                                MmkvPreference.getExitClear().putBoolean("is_login", false);
                                MmkvPreference.getExitClear().putString("user_id", "");
                                MmkvPreference.getExitClear().putString("token", "");

                                RequestManager.getInstance().cancelAllCalls();
                                ToastUtil.showToastOnUiThread(ActivityStackManager.getInstance().getTopActivity(), "登录已过期,请重新登录");
                                ActivityStackManager.getInstance().switchToActivity(LoginActivity.class);
                            } catch (Exception e) {
                                LogUtil.e("异常信息", "错误信息打印：" + a_2.a(e));
                            }
                        } else if (response.a().getErrorCode() == 684) {
                            LogUtil.i("HttpCallback", "onResponse: 验签失败,请重新登录");
                            try {
                                MmkvPreference.getExitClear().putBoolean("is_login", false);
                                MmkvPreference.getExitClear().putString("user_id", "");
                                MmkvPreference.getExitClear().putString("token", "");

                                RequestManager.getInstance().cancelAllCalls();
                                ToastUtil.showToastOnUiThread(ActivityStackManager.getInstance().getTopActivity(), "验签失败,请重新登录");
                                ActivityStackManager.getInstance().switchToActivity(LoginActivity.class);
                            } catch (Exception e) {
                                LogUtil.e("异常信息", "错误信息打印：" + a_2.a(e));
                            }
                        }
                    }
                } else {
                    try {
                        onFailed(Resource.failure(new BackMessage(200, response.d().string(), response.a().getErrorCode())));
                    } catch (IOException e) {
                        LogUtil.e("异常信息", "错误信息打印：" + a_2.a(e));
                        onFailed(Resource.failure(new BackMessage(200, e.getMessage(), response.a().getErrorCode())));
                    }
                }
            } else if (("" + response.b()).startsWith("3")) {
                onFailed(Resource.failure(new BackMessage(response.b(), "请求被重定向！", 0)));
            } else if (("" + response.b()).startsWith("4")) {
                onFailed(Resource.failure(new BackMessage(response.b(), "请求错误，服务器不能处理请求信息！", 0)));
            } else if (("" + response.b()).startsWith("5")) {
                onFailed(Resource.failure(new BackMessage(response.b(), "服务器错误，不能响应请求！", 0)));
            } else {
                LogUtil.d("HttpCallback","onFailure");
                try {
                    onFailed(Resource.failure(new BackMessage(response.b(), response.d().string(), 0)));
                } catch (IOException e) {
                    onFailed(Resource.failure(new BackMessage(response.b(), "数据转换出错", 0)));
                    LogUtil.e("异常信息", "错误信息打印：" + a_2.a(e));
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
