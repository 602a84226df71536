/*
 * Saves one reminder for 7:30 with only repeat[2] set and delivers the reminder action to
 * Receiver. It then checks what was scheduled next: one alarm at the time
 * ReminderScheduler.nextTime gives for now, and exactly one pending job for ReminderJobService.
 */
package reminders

import android.app.AlarmManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.initializer.KotprefInitProvider
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.service.ReminderJobService
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.Receiver
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.ReminderItem
import reminder.MainManager

@RunWith(RobolectricTestRunner::class)
class ReminderSchedulerTest {
    @Test
    fun firedReminderIsArmedAgainForItsNextDay() {
        Robolectric.setupContentProvider(KotprefInitProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        val item = ReminderItem().apply { hour = 7; minute = 30; isSelected = true; repeat[2] = true }
        MainManager.getInstance().saveReminders(app, listOf(item), false)

        // setClass makes the broadcast explicit, so it goes to Receiver directly. Idling the main
        // looper then runs its onReceive.
        app.sendBroadcast(Intent(ReminderScheduler.ACTION_REMIND).setClass(app, Receiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()

        val expected = ReminderScheduler.nextTime(item, System.currentTimeMillis())
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm
        assertEquals(expected, alarm!!.triggerAtTime)
        val job = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs.single()
        assertEquals(ReminderJobService::class.java.name, job.service.className)
        // An alarm set for a past time would fire at once, so the time must lie ahead of now.
        assertTrue(expected > System.currentTimeMillis())
    }
}
