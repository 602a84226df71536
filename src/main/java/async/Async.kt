/*
 * Tasks given to runAsync run on one background thread in the order they were submitted;
 * onUiThread posts to the main looper's queue.
 */
package async

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Work a screen runs off the main thread (one task after another), and what it then hands back to the main thread. */
private val worker = Executors.newSingleThreadExecutor()
private val mainHandler = Handler(Looper.getMainLooper())

fun runAsync(task: () -> Unit) {
    worker.execute(task)
}

fun onUiThread(task: () -> Unit) {
    mainHandler.post(task)
}
