/*
 * Models a request as one of three states: Success with a value, Failure with a Throwable, or
 * Loading. Callbacks such as onSuccess return the same instance so handlers can be chained. The
 * map and recover methods and their Catching variants build a new result, keeping the kind of
 * Failure and Loading. Each lambda method has a java.util.function twin for Java callers, and the
 * LiveData helpers push a result into a MutableLiveData.
 */
package com.privevia.hljairrecharge.data.http

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import com.privevia.hljairrecharge.util.Event
import java.util.function.Consumer
import java.util.function.Function
import java.util.function.Supplier

sealed class NetworkResult<T> {

    /**
     * Pure type checks: a Success holding null still reports isSuccess.
     */
    val isSuccess: Boolean get() = this is Success

    val isFailure: Boolean get() = this is Failure

    val isLoading: Boolean get() = this is Loading

    /**
     * Returns null for Failure and Loading and also for a Success holding null, so null alone does
     * not tell which case it was.
     */
    fun getOrNull(): T? = when (val result: NetworkResult<T> = this) {
        is Success<T> -> result.value
        else -> null
    }

    fun exceptionOrNull(): Throwable? = when (val result: NetworkResult<T> = this) {
        is Failure<T> -> result.throwable
        else -> null
    }

    inline fun onSuccess(action: (value: T) -> Unit): NetworkResult<T> {
        if (this is Success) {
            action(this.value)
        }
        return this
    }

    /**
     * The Java functional-interface overloads require API 24, where java.util.function became
     * available.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun onSuccess(consumer: Consumer<T>): NetworkResult<T> {
        if (this is Success) {
            consumer.accept(this.value)
        }
        return this
    }

    /**
     * Relies on exceptionOrNull, so only Failure runs the action.
     */
    inline fun onFailure(action: (exception: Throwable) -> Unit): NetworkResult<T> {
        exceptionOrNull()?.let(action)
        return this
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun onFailure(consumer: Consumer<Throwable>): NetworkResult<T> {
        exceptionOrNull()?.let(consumer::accept)
        return this
    }

    inline fun onLoading(action: () -> Unit): NetworkResult<T> {
        if (this is Loading) {
            action()
        }
        return this
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun onLoading(runnable: Runnable): NetworkResult<T> {
        if (this is Loading) {
            runnable.run()
        }
        return this
    }

    /**
     * Success and Loading return normally; only Failure rethrows its stored throwable.
     */
    @Throws(Throwable::class)
    fun throwOnFailure() {
        if (this is Failure) {
            throw this.throwable
        }
    }

    /**
     * Failure and Loading are rebuilt with the new type parameter, and Failure keeps the same
     * throwable. An exception from transform propagates to the caller.
     */
    inline fun <R> map(transform: (value: T) -> R): NetworkResult<R> {
        return when (val result: NetworkResult<T> = this) {
            is Success<T> -> success(transform(result.value))
            is Failure<T> -> error(result.throwable)
            is Loading -> loading()
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun <R> map(mapFunction: Function<T, R>): NetworkResult<R> {
        return when (val result: NetworkResult<T> = this) {
            is Success<T> -> success(mapFunction.apply(result.value))
            is Failure<T> -> error(result.throwable)
            is Loading -> loading()
        }
    }

    /**
     * Resolves to this class's own runCatching, so an exception from transform yields a Failure
     * instead of escaping.
     */
    inline fun <R> mapCatching(transform: (value: T) -> R): NetworkResult<R> {
        return when (val result: NetworkResult<T> = this) {
            is Success<T> -> runCatching { transform(result.value) }
            is Failure<T> -> error(result.throwable)
            is Loading -> loading()
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun <R> mapCatching(mapFunction: Function<T, R>): NetworkResult<R> {
        return when (val result: NetworkResult<T> = this) {
            is Success<T> -> runCatching { mapFunction.apply(result.value) }
            is Failure<T> -> error(result.throwable)
            is Loading -> loading()
        }
    }

    /**
     * Only Failure changes, becoming Success of transform's result; Success and Loading are
     * returned as they are.
     */
    inline fun recover(transform: (exception: Throwable) -> T): NetworkResult<T> {
        return when (val result = this) {
            is Success -> this
            is Failure -> success(transform(result.throwable))
            is Loading -> this
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun recover(recoverFunction: Function<Throwable, T>): NetworkResult<T> {
        return when (this) {
            is Success -> this
            is Failure -> success(recoverFunction.apply(this.throwable))
            is Loading -> this
        }
    }

    inline fun recoverCatching(transform: (exception: Throwable) -> T): NetworkResult<T> {
        return when (val result = this) {
            is Success -> this
            is Failure -> runCatching { transform(result.throwable) }
            is Loading -> this
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun recoverCatching(recoverFunction: Function<Throwable, T>): NetworkResult<T> {
        return when (this) {
            is Success -> this
            is Failure -> runCatching { recoverFunction.apply(this.throwable) }
            is Loading -> this
        }
    }

    /**
     * Catches every Throwable, so a block throwing IllegalStateException returns Failure holding
     * that exception.
     */
    inline fun <R> runCatching(block: () -> R): NetworkResult<R> =
        try {
            success(block())
        } catch (e: Throwable) {
            error(e)
        }

    @RequiresApi(Build.VERSION_CODES.N)
    fun <R> runCatching(block: Supplier<R>): NetworkResult<R> =
        try {
            success(block.get())
        } catch (e: Throwable) {
            error(e)
        }

    companion object {

        /**
         * JvmStatic lets Java call these as NetworkResult.success(...) without going through
         * Companion.
         */
        @JvmStatic
        fun <T> success(value: T): Success<T> =
            Success(value)

        @JvmStatic
        fun <T> error(throwable: Throwable): Failure<T> =
            Failure(throwable)

        @JvmStatic
        fun <T> loading(): Loading<T> =
            Loading()
    }

    /**
     * postValue lets this run off the main thread; the Event wrapper is posted for Loading and
     * Failure too.
     */
    inline fun asEventLiveData(liveData: MutableLiveData<Event<NetworkResult<T>>>) {
        liveData.postValue(Event(this))
    }

    /**
     * Failure and Loading leave the LiveData untouched.
     */
    inline fun asSuccessValueLiveData(liveData: MutableLiveData<T>) {
        if (this is Success) {
            liveData.postValue(value)
        }
    }

    /**
     * Success posts its value and Failure posts defaultValue, while Loading posts nothing. The
     * throwable is non-null, so the let always fires for Failure.
     */
    inline fun asValueLiveData(liveData: MutableLiveData<T>, defaultValue: T) {
        if (this is Success) {
            liveData.postValue(value)
        }
        (this as? Failure)?.throwable?.let { liveData.postValue(defaultValue) }
    }

    /**
     * Gives, for example, Success(42), Loading, or Failure followed directly by the throwable's
     * own toString.
     */
    override fun toString(): String {
        return when (this) {
            is Failure -> "Failure" + throwable.toString()
            is Success -> "Success($value)"
            is Loading -> "Loading"
        }
    }
}
