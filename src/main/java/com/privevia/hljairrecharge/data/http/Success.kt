/*
 * Success case of NetworkResult whose equality and hash depend only on the wrapped value.
 */
package com.privevia.hljairrecharge.data.http

/**
 * success.
 * @param value the value to wrap.
 */
class Success<T : Any?> constructor(val value: T) : NetworkResult<T>() {
    override fun equals(other: Any?): Boolean =
        this === other || (other is Success<*> && value == other.value)

    /**
     * A null value hashes to 0, consistent with equals.
     */
    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "Success(value=$value)"
}
