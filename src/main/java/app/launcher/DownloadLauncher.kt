/*
 * One process-wide scope on the IO dispatcher, never cancelled here, so launched work outlives the
 * screens that start it; the returned Job lets a caller cancel its own work.
 */
package app.launcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Runs download work off the main thread; one failed download does not cancel the others. */
object DownloadLauncher {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
