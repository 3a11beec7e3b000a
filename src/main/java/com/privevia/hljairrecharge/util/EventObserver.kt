/*
 * Passes each Event's content to the callback only on its first delivery and ignores events
 * already handled.
 */
package com.privevia.hljairrecharge.util

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent :(T) -> Unit) : Observer<Event<out T>> {
    override fun onChanged(event: Event<out T>?) {
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
