package com.privevia.hljairrecharge.data.http

val TAG: String = NetworkException::class.java.simpleName

/**
 * Null for any other throwable type; no conversion is done.
 */
val Throwable.asNetworkException: NetworkException?
    get() = this as? NetworkException
