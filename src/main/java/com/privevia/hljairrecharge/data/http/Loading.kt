package com.privevia.hljairrecharge.data.http

/**
 * loading
 */
class Loading<T : Any?> : NetworkResult<T>()
