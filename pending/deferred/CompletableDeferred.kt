package deferred

/**
 * A [Deferred] that can be completed via [complete] or [completeExceptionally].
 */
interface CompletableDeferred<T> : Deferred<T> {

	/* Contract. */

	/**
	 * Completes this deferred with an [exceptional][Throwable] result.
	 */
	fun completeExceptionally(exception: Throwable): Boolean

	/**
	 * Completes this deferred with a [value].
	 */
	fun complete(value: T): Boolean
}
