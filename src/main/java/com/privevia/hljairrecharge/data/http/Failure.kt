/*
 * NetworkResult subtype holding the throwable of a failed request, retained under shrinking by
 * @Keep.
 */
package com.privevia.hljairrecharge.data.http

import androidx.annotation.Keep

@Keep
data class Failure<T>(val throwable: Throwable) : NetworkResult<T>()
