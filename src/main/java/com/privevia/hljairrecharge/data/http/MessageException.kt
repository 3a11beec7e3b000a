/*
 * NetworkException subtype that carries only an error message string.
 */
package com.privevia.hljairrecharge.data.http

class MessageException(errorMessage: String) : NetworkException(errorMessage)
