package com.privevia.hljairrecharge.data.http

/**
 * Error
 */
class Error(val message: String? = null) : Outcome()
