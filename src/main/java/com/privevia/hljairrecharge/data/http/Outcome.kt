/*
 * Sealed status type whose companion factories build its message-carrying and empty cases.
 */
package com.privevia.hljairrecharge.data.http

/**
 * Outcome
 */
sealed class Outcome {
    companion object {

        @JvmStatic
        fun idle() = Empty

        @JvmStatic
        fun failure(message: String? = null): Message2 {
            return Message2(message)
        }

        @JvmStatic
        fun error(message: String? = null): Error = Error(message)

        /**
         * Always returns the same Empty2 instance, so identity checks work.
         */
        @JvmStatic
        fun empty(): Empty2 = Empty2
    }
}
