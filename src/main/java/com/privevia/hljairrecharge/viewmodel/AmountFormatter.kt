/*
 * Formats a Float to two decimals in the simplified Chinese locale, e.g. 3.456f to "3.46", falling
 * back to toString on failure.
 */
package com.privevia.hljairrecharge.viewmodel

import androidx.arch.core.util.Function
import java.util.Locale

class AmountFormatter : Function<Float, String> {
    override fun apply(input: Float): String {
        return try {
            String.format(Locale.SIMPLIFIED_CHINESE, "%.2f", input)
        } catch (e: Exception) {
            input.toString()
        }
    }
}
