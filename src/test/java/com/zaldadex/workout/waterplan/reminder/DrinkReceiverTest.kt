/*
 * Sends the drink alarm broadcast to DrinkReceiver and expects a notification with id 100 to be
 * posted. Reminders are allowed all day, and the daily target is not yet met. The Kotpref provider
 * is set up first, as the system would do at app start, before any preference is written. The
 * receiver's work may finish off the main thread, so the test polls for up to ten seconds and runs
 * the main looper between checks.
 */
package com.zaldadex.workout.waterplan.reminder

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.initializer.KotprefInitProvider
import android.os.Looper
import app.water.WaterPlanPrefs
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import waterplan.DataManagerProvider

@RunWith(RobolectricTestRunner::class)
class DrinkReceiverTest {
    @Test
    fun drinkAlarmPostsTheReminder() {
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        // a reminder every minute, all day, and a day's target not reached yet
        WaterPlanPrefs.reminderStartHour = 0
        WaterPlanPrefs.reminderStartMinute = 0
        WaterPlanPrefs.reminderEndHour = 23
        WaterPlanPrefs.reminderEndMinute = 59
        WaterPlanPrefs.reminderInterval = 60_000
        DataManagerProvider.getDataManager(app).waterPlanManager.setDrinkTargetCapacity(2000)

        // setClass makes the broadcast explicit, so it is delivered straight to DrinkReceiver. The
        // action string is built from the package name plus ".alarm_drink".
        app.sendBroadcast(Intent(app.packageName + ".alarm_drink").setClass(app, DrinkReceiver::class.java))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val deadline = System.currentTimeMillis() + 10_000
        // Each pass runs queued main-looper work and then sleeps 20 ms so background work can
        // post. The loop ends when the notification appears or the deadline passes, and the
        // assertion below decides the result.
        while (notifications.getNotification(100) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertNotNull(notifications.getNotification(100))
    }
}
