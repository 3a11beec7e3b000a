/*
 * Singleton Outcome case without payload, returned by Outcome.empty().
 */
package com.privevia.hljairrecharge.data.http

object Empty2 : Outcome()
