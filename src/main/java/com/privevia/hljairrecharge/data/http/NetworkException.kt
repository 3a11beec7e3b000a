package com.privevia.hljairrecharge.data.http

import com.google.gson.JsonSyntaxException
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.concurrent.TimeoutException

/**
 * Every failure is mapped to one of ServerException, MessageException or ApiErrorException, each
 * with a user-facing message.
 */
sealed class NetworkException(
    val errorMessage: String
) : RuntimeException() {

    companion object {
        /**
         * 根据 Throwable 创建对应的 NetworkException
         * @param throwable 原始异常
         * @return 处理后的 NetworkException
         */
        @JvmStatic
        fun createNetworkException(throwable: Throwable): NetworkException {
            // An existing NetworkException is returned unchanged, so wrapping twice keeps it as it
            // was. ConnectException must stay above SocketException because it is a subclass;
            // reversed, connection failures would get the Socket message.
            return when (throwable) {
                is NetworkException -> { throwable }
                is HttpException -> {
                    // Only 5xx statuses keep their code, e.g. 503. Any other status, e.g. 404,
                    // gives a generic ServerException with no code.
                    if (throwable.code().toString().startsWith("5")) {
                        ServerException("服务器异常", throwable.code())
                    } else {
                        ServerException("网络请求错误")
                    }
                }
                is InterruptedIOException -> { MessageException("网络请求中断异常") }
                is UnknownServiceException -> { MessageException("未知服务异常") }
                is ConnectException -> { MessageException("网络连接异常") }
                is JsonSyntaxException -> { MessageException("数据解析异常") }
                is SocketException -> { MessageException("Socket异常")}
                is TimeoutException, is SocketTimeoutException -> { MessageException( "连接超时") }
                is UnknownHostException -> { MessageException("未知服务地址异常") }
                else -> { MessageException("网络请求异常") }
            }
        }
    }

    /**
     * The handler returns null once it has handled the exception and returns this otherwise, so
     * calls chain with ?. and each exception reaches at most one handler.
     */
    infix
    inline
    /**
     * 中缀函数，对 ServerException 类型异常执行操作
     * @param action 处理函数，传入 ServerException 并执行处理逻辑
     * @return 若为 ServerException 类型则返回 null，否则返回当前异常
     */
    fun onHttpErrorException(action: (ServerException) -> Unit): NetworkException? {
        return if (this is ServerException) { action.invoke(this).run { null } } else { this }
    }

    infix
    inline
    /**
     * 中缀函数，对 MessageException 类型异常执行操作
     * @param action 处理函数，传入 MessageException 并执行处理逻辑
     * @return 若为 MessageException 类型则返回 null，否则返回当前异常
     */
    fun onNetworkRequestException(action: (MessageException) -> Unit): NetworkException? {
        // Same chaining rule as above, for MessageException.
        return if (this is MessageException) { action.invoke(this).run { null } } else { this }
    }

    infix
    inline
    /**
     * 中缀函数，对 ApiErrorException 类型异常执行操作
     * @param action 处理函数，传入 ApiErrorException 并执行处理逻辑
     * @return 若为 ApiErrorException 类型则返回 null，否则返回当前异常
     */
    fun onErrorCodeException(action: (ApiErrorException) -> Unit): NetworkException? {
        // Same chaining rule as above, for ApiErrorException.
        return if (this is ApiErrorException) { action.invoke(this).run { null } } else { this }
    }

    /**
     * 合并异常处理
     * @param action 回调函数，传入当前异常并执行处理逻辑
     */
    fun mergeHandle(action: (NetworkException) -> Unit) { action.invoke(this) }

    /**
     * 判断异常是否为 HTTP 错误异常
     * @return 若为 ServerException 类型则返回 true，否则返回 false
     */
    fun isHttpErrorException(): Boolean = this is ServerException

    /**
     * 判断异常是否为网络请求异常
     * @return 若为 MessageException 类型则返回 true，否则返回 false
     */
    fun isNetworkRequestException(): Boolean = this is MessageException

    /**
     * 判断异常是否为错误码异常
     * @return 若为 ApiErrorException 类型则返回 true，否则返回 false
     */
    fun isErrorCodeException(): Boolean = this is ApiErrorException

}
