/*
 * Entry point for the scheduled drink-reminder job: when the job set by
 * ReminderManager.scheduleAlarm runs, it asks the reminder manager to show a reminder and reports
 * the work as already finished.
 */
package com.zaldadex.workout.waterplan.reminder

import android.app.job.JobParameters
import android.app.job.JobService
import logging.Logger
import waterplan.DataManagerProvider

/**
 * to scheduled drink reminder
 */
class DrinkJobService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        Logger.tag("WaterReminder").d("onStartJob ")
        DataManagerProvider.getDataManager(applicationContext).reminderManager.showReminder("DrinkJobService")
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        Logger.tag("WaterReminder").d("onStopJob")
        return false
    }
}
