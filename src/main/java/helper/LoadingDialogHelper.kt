/*
 * Feeds lambdas to one background thread that runs them one at a time, in the order they were
 * submitted.
 */
package helper

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs the music player's blocking work (preparing a track) off the calling thread, in order. */
object LoadingDialogHelper {
    /**
     * Nothing here shuts the executor down, so its thread lives as long as the process.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun runTask(task: () -> Unit) {
        executor.execute {
            try {
                task()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** Runs a named piece of work (a purchase restore, for one) off the calling thread. */
    @JvmStatic
    fun showManual(name: String, task: () -> Unit) {
        runTask(task)
    }
}
