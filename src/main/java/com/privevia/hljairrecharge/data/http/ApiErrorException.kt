/*
 * Reacts to business error codes from the API: handleErrorCode picks a logout routine by code.
 * Each routine clears the stored login flag, user id and token, cancels the caller's coroutine
 * scope, shows a toast on the top activity and switches to LoginActivity. Codes other than 684 and
 * 685, including a null code, do nothing.
 */
package com.privevia.hljairrecharge.data.http

import com.privevia.hljairrecharge.app.ActivityStackManager
import com.privevia.hljairrecharge.ui.activity.account.LoginActivity
import com.privevia.hljairrecharge.util.MmkvPreference
import com.privevia.hljairrecharge.util.ToastUtil
import com.privevia.log.LogUtil
import org.apache.commons.lang3.exception.ExceptionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * API业务错误异常
 */
class ApiErrorException(
    val errorCode: Int?,
    errorMessage: String
) : NetworkException(errorMessage) {

    /**
     * Whoever receives this exception must call this; constructing it triggers no logout by
     * itself.
     */
    fun handleErrorCode(coroutineScope: CoroutineScope) {
        when (errorCode) {
            // 验签失败
            684 -> logoutOnInvalidSession(coroutineScope)
            // 登录过期
            685 -> logoutOnExpiredSession(coroutineScope)
        }
    }

    private fun logoutOnInvalidSession(scope: CoroutineScope) {
        LogUtil.i(TAG, "onResponse: 验签失败,请重新登录")
        try {
            MmkvPreference.getExitClear().putBoolean("is_login", false)
            MmkvPreference.getExitClear().putString("user_id", "")
            MmkvPreference.getExitClear().putString("token", "")
            // cancel does not suspend, so the toast and screen switch below still run even when
            // this is called from inside the scope being cancelled.
            scope.cancel()
            ToastUtil.showToastOnUiThread(
                ActivityStackManager.getInstance().getTopActivity(),
                "验签失败,请重新登录"
            )
            ActivityStackManager.getInstance().switchToActivity(LoginActivity::class.java)
        } catch (e:Exception){
            // A failure in any step above is only logged; earlier steps, such as cleared
            // credentials, are not rolled back.
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e))
        }
    }

    private fun logoutOnExpiredSession(scope: CoroutineScope) {
        LogUtil.i(TAG, "onResponse: 登录过期")
        try {
            MmkvPreference.getExitClear().putBoolean("is_login", false)
            MmkvPreference.getExitClear().putString("user_id", "")
            MmkvPreference.getExitClear().putString("token", "")
            scope.cancel()
            ToastUtil.showToastOnUiThread(
                ActivityStackManager.getInstance().getTopActivity(),
                "登录已过期,请重新登录"
            )
            ActivityStackManager.getInstance().switchToActivity(LoginActivity::class.java)
        } catch (e:Exception){
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e))
        }
    }
}
