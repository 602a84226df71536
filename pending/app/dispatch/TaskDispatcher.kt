/*
 * Coroutine dispatcher that hands every block to the shared scheduler instance and ignores the
 * context it is given.
 */
package app.dispatch

import coroutines.CoroutineDispatcher
import checks.ArgChecks
import kotlin.coroutines.CoroutineContext

internal object TaskDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        SchedulerHolder.INSTANCE.dispatchWithContext(block, blockingContext, false)
    }

    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        ArgChecks.checkParallelism(parallelism)
        // A request at or above MAX_POOL_SIZE gets this dispatcher itself instead of a limited
        // view.
        if (parallelism >= MAX_POOL_SIZE) return this
        return super.limitedParallelism(parallelism)
    }
}
