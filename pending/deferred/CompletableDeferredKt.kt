package deferred

import results.ResultWrapper

/**
 * Creates a [CompletableDeferred] in _active_ state.
 * It is optionally a _child_ of a [parent] [Job].
 */
fun <T> createDeferred(parent: Job? = null): CompletableDeferred<T> {
	return CompletableDeferredImpl(parent)
}

/**
 * Completes this deferred with a successfully computed [result] or
 * an [exceptional][ResultWrapper.exceptionOrNull] [result].
 *
 * @param result The computed value or an exceptional result.
 */
inline fun <T> CompletableDeferred<T>.completeWith(result: Any?): Boolean {
	val exceptionOrNull = ResultWrapper.exceptionOrNull(result)

	return if (exceptionOrNull == null) {
		this.complete(result as T)
	} else {
		this.completeExceptionally(exceptionOrNull)
	}
}
