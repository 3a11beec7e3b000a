/*
 * Data-free Outcome subtype; as an object, every reference shares one instance.
 */
package com.privevia.hljairrecharge.data.http

object Empty : Outcome()
