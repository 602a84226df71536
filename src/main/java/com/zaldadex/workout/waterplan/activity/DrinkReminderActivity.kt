/*
 * Shows the drink reminder alert with its text. Its action button opens the add-drink screen
 * through an implicit intent limited to this app's package, then closes the alert. The button
 * finishes the activity even when that screen cannot be started. Launcher starts the alert from
 * any context.
 */
package com.zaldadex.workout.waterplan.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.process.getPackageAction
import pribemex.dailyyoga.go.weightloss.loseweight.R
import waterplan.StringIds
import waterplan.ViewIds

/** The drink reminder's alert: its text, and a button that opens the add-drink screen. */
class DrinkReminderActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drink_reminder)
        findViewById<TextView>(ViewIds.content).setText(StringIds.reminderText)
        findViewById<TextView>(ViewIds.action).setOnClickListener {
            try {
                // setPackage confines the intent to this app, and extra_from 2 is passed on to the
                // add-drink screen; if nothing there handles the action, the exception is caught
                // and printed.
                startActivity(Intent(getPackageAction("action_add_drink")).setPackage(packageName).putExtra("extra_from", 2))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs whether or not the start succeeded, so the alert always closes after a tap.
            finish()
        }
    }

    object Launcher {
        fun launch(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as a
            // receiver or the application context.
            context.startActivity(Intent(context, DrinkReminderActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    companion object {
        /**
         * Lets callers reach the Launcher object through the companion.
         */
        val launcher = Launcher
    }
}
