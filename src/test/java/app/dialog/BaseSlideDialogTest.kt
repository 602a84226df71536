/*
 * Shows DurationPickerDialog2 as a fragment on a FragmentActivity and records the stored rest
 * time. It then taps the view whose id is outside and idles the looper so the slide-out and
 * removal finish. After that, the listener has heard only dismiss, the manager no longer holds the
 * fragment under its TAG, and the rest time is unchanged.
 */
package app.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class BaseSlideDialogTest {

    /** A tap outside the sliding panel (here the rest-time picker's) slides it out and closes it, storing nothing. */
    @Test
    fun tapOutsideTheRestPickerClosesItWithoutStoring() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val dialog = DurationPickerDialog2.newInstance()
        dialog.setListener(object : DurationPickerDialog2.Listener {
            override fun onConfirm() { calls.add("confirm") }
            override fun onDismiss() { calls.add("dismiss") }
        })
        dialog.show(activity.supportFragmentManager, DurationPickerDialog2.TAG)
        // Idling lets the fragment transaction commit, so requireView has a view to return.
        ShadowLooper.idleMainLooper()
        val before = AppPrefs.getRestTime(activity)

        dialog.requireView().findViewById<View>(R.id.outside).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("dismiss"), calls)
        // A null lookup under TAG shows the dialog removed itself from the manager and did not
        // just hide.
        assertNull(activity.supportFragmentManager.findFragmentByTag(DurationPickerDialog2.TAG))
        assertEquals(before, AppPrefs.getRestTime(activity))
    }
}
