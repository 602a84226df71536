/*
 * After timeout milliseconds, cancels each active Firebase Storage download under the root
 * reference whose storage name equals taskName, and runs action once for each cancelled task.
 */
package app.firebase

import com.google.firebase.storage.FirebaseStorage
import java.util.Timer
import java.util.TimerTask

//将超时的从队列里移除
fun cancelTasksAfter(timeout: Long, taskName: String, action: () -> Unit) {
    Timer("fb_timeout", false).schedule(object : TimerTask() {
        override fun run() {
            val taskList = FirebaseStorage.getInstance().reference.activeDownloadTasks
            for (task in taskList) {
                val info = task.snapshot
                val name = info.storage.name
                // An empty taskName matches nothing; if two tasks share the name, both are
                // cancelled and action fires twice.
                if (name.isNotEmpty() && name == taskName) {
                    WorkoutLog.logDebug("cancel task $name")
                    task.cancel()
                    action.invoke()
                }
            }
        }
    }, timeout)
}
