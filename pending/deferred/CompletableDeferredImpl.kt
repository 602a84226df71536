package deferred

import kotlinx.coroutines.selects.SelectClause1

/**
 * Concrete implementation of [CompletableDeferred] built on [JobSupport].
 */
internal class CompletableDeferredImpl<T>(parent: Job?) :
	JobSupport(active = true), CompletableDeferred<T> {

	override val onAwait: SelectClause1<T> get() = onAwaitClause as SelectClause1<T>

	init {
		initParentJob(parent)
	}

	override val allowsCompletion: Boolean get() = true

	override suspend fun await(): T = awaitInternal() as T

	override fun getCompleted(): T = getCompletedInternal() as T

	override fun completeExceptionally(exception: Throwable): Boolean {
		return makeCompleting(CompletedExceptionally(exception))
	}

	override fun complete(value: T): Boolean {
		return makeCompleting(value)
	}
}
