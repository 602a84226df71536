/*
 * Sets up the Kotpref init provider and the notification rule. It then sends a reminder broadcast
 * carrying the extra value 4 straight to ReminderReceiver. The test waits for an alarm and checks
 * that it fires about thirty minutes after the test began.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.initializer.KotprefInitProvider
import android.os.Looper
import app.reminder.NotificationRuleInitializer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReminderReceiverTest {
    @Test
    fun tappedReminderIsSetAgainHalfAnHourLater() {
        // The provider is set up first, before the notification rule and the receiver read any
        // preferences.
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        NotificationRuleInitializer.initNotificationRule(app) { appId = "app"; domain = "test" }
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Taken before the broadcast, so the alarm must fall 1 740 000 to 1 860 000 ms after this
        // value, which is 29 to 31 minutes.
        val before = System.currentTimeMillis()

        // the action and extra names are hidden strings, which read back empty here
        app.sendBroadcast(Intent("").setClass(app, ReminderReceiver::class.java).putExtra("", 4))
        shadowOf(Looper.getMainLooper()).idle()

        var alarm = alarms.nextScheduledAlarm
        // The alarm can be scheduled after the looper drain returns, so the loop polls for up to
        // 10 s with 50 ms sleeps.
        val deadline = System.currentTimeMillis() + 10_000
        while (alarm == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            alarm = alarms.nextScheduledAlarm
        }
        assertNotNull(alarm)
        assertTrue(alarm!!.triggerAtTime >= before + 29 * 60_000)
        assertTrue(alarm.triggerAtTime <= before + 31 * 60_000)
    }
}
