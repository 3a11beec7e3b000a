/*
 * Shared logging tag and a helper that narrows throwables to NetworkException.
 */
package com.privevia.hljairrecharge.data.http

val TAG: String = NetworkException::class.java.simpleName

fun Throwable.asNetworkException(): NetworkException? = this as? NetworkException
