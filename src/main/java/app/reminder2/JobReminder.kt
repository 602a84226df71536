/*
 * Schedules and cancels one-shot JobScheduler jobs by ID, and a null context or component makes
 * either call do nothing. scheduleJob turns an absolute trigger time into a delay from now.
 */
package app.reminder2

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import logging.Logger

object JobReminder {
    fun cancelJob(context: Context?, jobId: Int) {
        if (context == null) return
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduler.cancel(jobId)
        Logger.tag("WaterReminder").d("Cancel job:${jobId}")
    }

    fun scheduleJob(context: Context?, triggerTime: Long, jobId: Int, componentName: ComponentName?) {
        if (context == null || componentName == null) return
        val builder = JobInfo.Builder(jobId, componentName)
        // A trigger 60000 ms ahead gives a latency of 60000 and a deadline of 90000.
        val jobTime = triggerTime - System.currentTimeMillis()
        // Run no earlier than the trigger time and at the latest 30 seconds after it.
        builder.setMinimumLatency(jobTime)
        builder.setOverrideDeadline(jobTime + 30 * 1000)
        val extras = PersistableBundle()
        // Lets the running job read back the intended time.
        extras.putLong("extra_trigger_time", triggerTime)
        builder.setExtras(extras)
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        try {
            // Scheduling an ID already pending replaces that job; any exception is caught and
            // ignored, so callers cannot tell whether it was set.
            scheduler.schedule(builder.build())
        } catch (e: Exception) {
        }
    }
}
