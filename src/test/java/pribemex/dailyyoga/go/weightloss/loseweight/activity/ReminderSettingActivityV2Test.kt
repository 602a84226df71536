/*
 * Adds a reminder through the screen's time picker, then checks that it is stored in ReminderPref
 * and that an alarm is set at the time ReminderScheduler computes for it. The test then flips the
 * reminder's switch and expects the stored item to be deselected. Kotpref's init provider is set
 * up by hand and the notification permission granted before the activity is built.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.initializer.KotprefInitProvider
import android.os.Looper
import android.view.View
import android.widget.TimePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ReminderPref
import reminders.ReminderScheduler

@RunWith(RobolectricTestRunner::class)
class ReminderSettingActivityV2Test {
    @Test
    fun addingAReminderSavesAndArmsItAndItsSwitchTurnsItOff() {
        // Robolectric does not start manifest content providers by itself, so this provider is
        // created and attached explicitly before anything else runs.
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(ReminderSettingActivityV2::class.java).setup().get()

        activity.findViewById<View>(R.id.add_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // 6:45 is set directly on the TimePicker; the save button then reads that hour and minute.
        activity.findViewById<TimePicker>(R.id.time_picker).apply { hour = 6; minute = 45 }
        activity.findViewById<View>(R.id.btn_time_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if the add produced zero or several reminders.
        val saved = ReminderPref.allReminderItems().single()
        assertEquals(6, saved.hour)
        assertEquals(45, saved.minute)
        val alarm = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm
        // The expected trigger comes from ReminderScheduler.nextTime with the same saved item and
        // the current time, so the test follows that method's rule rather than a fixed clock
        // value.
        assertEquals(ReminderScheduler.nextTime(saved, System.currentTimeMillis()), alarm!!.triggerAtTime)

        ShadowAlarmManager.setCanScheduleExactAlarms(true) // the exact-alarm permission the switch asks for
        activity.findViewById<View>(R.id.switch_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Still a single item after the toggle: the switch changes isSelected in place rather than
        // removing the reminder.
        assertFalse(ReminderPref.allReminderItems().single().isSelected)
    }
}
