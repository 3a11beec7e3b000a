/*
 * Outcome subtype carrying an optional message, null when none is given.
 */
package com.privevia.hljairrecharge.data.http

class Message2(val message: String?=null) : Outcome()
