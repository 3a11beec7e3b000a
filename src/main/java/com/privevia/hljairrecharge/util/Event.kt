package com.privevia.hljairrecharge.util

/**
 * This class is used to embody an event and make sure that in the event consumption occurs only once
 */
class Event<T>(private val content :T){
    private var handled = false
    /**
     * The first call returns the content and marks it handled; later calls return null.
     */
    fun getContentIfNotHandled() :T? = if(handled) null else { handled = true; content}
    /**
     * get content even if it has been handled
     */
    fun peekContent() :T = content
}
