/*
 * Unwraps BaseResponse envelopes into plain results. A Success envelope becomes Success of its
 * module or a Failure holding ApiErrorException, a Failure is rewrapped through NetworkException,
 * and Loading passes through.
 */
package com.privevia.hljairrecharge.data.http

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Description: 将网络请求结果转换为业务结果的扩展函数
 */

/**
 * 将 NetworkResult<BaseResponse<T>> 转换为 NetworkResult<T>
 * 处理API错误码等业务逻辑
 */
fun <T> NetworkResult<BaseResponse<T>>.processApiResponse(): NetworkResult<T> {
    return when (this) {
        is Success -> {
            val baseResponse = value
            val errorCode = baseResponse?.errorCode
            val successFlag = baseResponse?.success
            val message = baseResponse?.message ?: ""

            // 检查是否为成功响应
            val isSuccess = successFlag == "T" || (errorCode != null && errorCode == 200)

            // Either flag is enough: success "T" with errorCode 500 succeeds, and so does
            // errorCode 200 with success null. A null envelope fails both checks, so the !! below
            // only sees a non-null baseResponse.
            if (isSuccess) {
                // 成功，返回模块数据
                NetworkResult.success(baseResponse!!.module)
            } else {
                // 业务逻辑错误
                NetworkResult.error(ApiErrorException(errorCode, message))
            }
        }

        is Failure -> {
            // 网络请求失败，转换为 NetworkException
            NetworkResult.error(NetworkException.createNetworkException(throwable))
        }

        is Loading -> {
            // 加载中状态透传
            NetworkResult.loading()
        }
    }
}


/**
 * Flow版本的API响应处理
 */
fun <T> Flow<NetworkResult<BaseResponse<T>>>.processApiResponse(): Flow<NetworkResult<T>> {
    return flow {
        // Cold flow: each collector re-collects the upstream and maps items one by one, in order.
        this@processApiResponse.collect { emit(it.processApiResponse()) }
    }
}
