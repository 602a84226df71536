/*
 * Lets a coroutine await a ListenableFuture. A future that is already done is read at once;
 * otherwise the coroutine suspends until a ContinuationListener fires, and cancelling the
 * coroutine cancels the future.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.l_2
import com.google.common.util.concurrent.r_2
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.suspendCancellableCoroutine

private fun extractCause(promise: ExecutionException): Throwable {
    // Throws NullPointerException if the ExecutionException has no cause.
    return promise.cause!!
}

fun unwrapExecution(e: ExecutionException): Throwable {
    return extractCause(e)
}

suspend fun <T> ListenableFuture<T>.awaitFuture(): T {
    val promise = this
    try {
        if (promise.isDone()) return r_2.a(promise)
    } catch (e: ExecutionException) {
        throw extractCause(e)
    }
    return suspendCancellableCoroutine<T> {
        promise.addListener(
            ContinuationListener(promise, it), l_2.a()
        )
        it.invokeOnCancellation {
            // Passing false means a task that is already running is not interrupted.
            promise.cancel(false)
        }
    }
}
