/*
 * Runs as a ListenableFuture's completion listener and passes its outcome to a suspended
 * coroutine, either cancelling it, resuming it with the result of r_2.a, or resuming it with the
 * unwrapped failure.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.r_2
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ContinuationListener<T>(
    private val promise: ListenableFuture<T>, private val continuation: CancellableContinuation<T>
) :
    Runnable {
    override fun run() {
        // This is checked first, so a cancelled future never reaches r_2.a.
        if (promise.isCancelled) {
            continuation.cancel()
        } else {
            try {
                continuation.resume(r_2.a(promise))
            } catch (e: ExecutionException) {
                continuation.resumeWithException(unwrapExecution(e))
            }
        }
    }
}
