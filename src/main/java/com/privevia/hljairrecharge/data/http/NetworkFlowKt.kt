/*
 * Runs a suspend request as a cold flow of NetworkResult states and forwards each state to a
 * callback and LiveData. Collecting emits loading first, then success or error, then runs the
 * cleanup hook.
 */
package com.privevia.hljairrecharge.data.http

import androidx.lifecycle.MutableLiveData
import com.privevia.hljairrecharge.util.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

fun <T> networkFlow(request: suspend () -> T): Flow<NetworkResult<T>> = flowWithFinally(request) {}

fun <T> flowWithFinally(request: suspend () -> T, onFinally: suspend () -> Unit): Flow<NetworkResult<T>> = flow<NetworkResult<T>> {
    // If request throws, this emit is skipped and the catch below emits an error instead.
    emit(NetworkResult.success(request()))
}.onStart {
    emit(NetworkResult.loading())
}.catch {
    emit(NetworkResult.error(it))
}.onCompletion {
    // Runs after success, error or cancellation, on IO because flowOn sits downstream of it.
    onFinally()
}.flowOn(Dispatchers.IO)

suspend fun <T> Flow<NetworkResult<T>>.collectToLiveData(
    liveData: MutableLiveData<Event<NetworkResult<T>>>,
    block: suspend (NetworkResult<T>) -> Unit
) {
    onEach {
        block(it)
        liveData.postValue(Event(it))
    }.catch { throwable ->
        NetworkResult.error<T>(throwable).also {
            // Reached when block or postValue throws, so that failure becomes one final error
            // state.
            block(it)
            liveData.postValue(Event(it))
        }
    }.collect()
}
