package com.privevia.hljairrecharge.data.http

/**
 * 基础响应类，用于封装API接口的通用响应格式
 *
 * @param module 响应数据主体，可为任意类型
 */
data class BaseResponse<T>(
    var errorCode: Int,//错误码
    var success: String,//接口状态
    var message: String?,//错误提示信息
    var sig: String?, // 签名
    val module: T        // 响应数据主体
)
