/*
 * Opens the time picker at hour 0, minute 30, with the system time format set to 12 hours. It
 * turns the hour wheel one step and checks what the done button hands to the listener.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.water

import android.app.Activity
import android.provider.Settings
import android.view.View
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class TimePickerDialogTest {

    /** On a 12-hour clock, turning the hour wheel from 12 AM on to 1 keeps it AM: 1:30 is set, not 13:30. */
    @Test
    fun hourTurnedFromTwelveAmToOneStaysAm() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Written before the dialog is created, so the 12-hour setting is in place whenever the
        // dialog reads it.
        Settings.System.putString(activity.contentResolver, Settings.System.TIME_12_24, "12")
        var set = ""
        // Hour 0 with minute 30 starts the wheels at 12 and 30 in the AM half.
        val dialog = TimePickerDialog.create(activity, null, 0, 30, object : TimePickerDialog.TimeSetListener {
            override fun onTimeSet(hour: Int, minute: Int) {
                set = "$hour:$minute"
            }
        })
        dialog.findViewById<NumberPickerView>(R.id.hour_picker_view).X(0) // "12" -> "1"
        dialog.findViewById<View>(R.id.tv_done).performClick()

        assertEquals("1:30", set)
    }
}
