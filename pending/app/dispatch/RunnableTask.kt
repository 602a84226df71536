/*
 * Wraps a Runnable as a ScheduledTask so the scheduler runs it and is told when it has finished.
 */
package app.dispatch

import coroutines.DebugStrings

class RunnableTask(
    @JvmField val task: Runnable,
    time: Long,
    scheduler: TaskScheduler
) :
    ScheduledTask(time, scheduler) {
    override fun run() {
        try {
            task.run()
        } finally {
            // Sits in finally so afterTask is reached even when the task throws.
            scheduler.afterTask()
        }
    }

    override fun toString(): String {
        return "Task[" + DebugStrings.classSimpleName(task) + '@' + DebugStrings.hexAddress(
            task
        ) +", "+ submissionTime +", "+ scheduler + ']'
    }
}
