/*
 * Stores three reminders that repeat on every weekday through ReminderPref, two on and one off. It
 * then checks the trigger times ReminderHelper.getUserReminders returns with its boolean argument
 * false and then true.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.helper

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ReminderPref
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.ReminderItem

@RunWith(RobolectricTestRunner::class)
class ReminderHelperTest {
    /**
     * Builds epoch millis for a day offset from now at an exact hour and minute, with seconds and
     * millis zeroed, so the result equals the helper's times exactly.
     */
    private fun at(daysAhead: Int, hour: Int, minute: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, daysAhead)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun passedRemindersMoveToTomorrowAndADoneDayDropsTodays() {
        val context = RuntimeEnvironment.getApplication()
        fun item(hour: Int, minute: Int, on: Boolean) = ReminderItem().apply {
            this.hour = hour; this.minute = minute; isSelected = on; repeat = BooleanArray(7) { true }
        }
        ReminderPref.setReminderItems(listOf(item(0, 0, true), item(23, 59, true), item(12, 0, false)))

        // 00:00 has already passed today, so it moves to tomorrow, while 23:59 stays today. The
        // 12:00 reminder is off and absent. The order follows the stored items rather than time,
        // which is why tomorrow's time comes first.
        assertEquals(listOf(at(1, 0, 0), at(0, 23, 59)), ReminderHelper.getUserReminders(context, false))
        // With true, today's 23:59 reminder drops out and only tomorrow's 00:00 remains.
        assertEquals(listOf(at(1, 0, 0)), ReminderHelper.getUserReminders(context, true))
    }
}
