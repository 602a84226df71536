/*
 * Entry point for the drink-alarm broadcast: each broadcast it receives shows a reminder and then
 * schedules the next alarm, so the chain of alarms keeps going. register adds one shared instance
 * for the package's drink-alarm action through registerReceiverCompat.
 */
package com.zaldadex.workout.waterplan.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import logging.Logger
import app.process.getPackageAction
import app.process.registerReceiverCompat
import waterplan.DataManagerProvider

class DrinkReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        Logger.tag("WaterReminder").d("DrinkReceiver receive")
        val dm = DataManagerProvider.getDataManager(context)
        dm.reminderManager.apply {
            showReminder("DrinkReceiver")
            scheduleAlarm()
        }
    }

    companion object {

        /**
         * A single instance is reused, so repeated register calls always pass the same receiver
         * object.
         */
        private val instance = DrinkReceiver()

        fun register(context: Context?) {
            if (context == null) return
            val filter = IntentFilter()
            filter.addAction(context.getPackageAction(ACTION_DRINK_ALARM))
            context.registerReceiverCompat(instance, filter)
        }
    }
}
