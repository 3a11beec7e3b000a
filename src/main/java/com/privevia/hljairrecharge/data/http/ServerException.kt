package com.privevia.hljairrecharge.data.http

/**
 * 服务器异常
 */
class ServerException(
    errorMessage: String,
    errorCode: Int? = null
) : NetworkException(errorMessage)
