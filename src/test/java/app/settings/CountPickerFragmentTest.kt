/*
 * Shows CountPickerFragment in a Host activity. It checks that the buttons send counts through
 * CountSelectListener and that a pick removes the fragment. The fragment is added to
 * android.R.id.content with commitNow, so its view exists as soon as showPicker returns.
 */
package app.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.strings.StringDecoder
import com.google.gson.avo.ActionFrames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class CountPickerFragmentTest {

    /** Stands where the replace-exercise screen hosts the picker: it takes the chosen count. */
    class Host : FragmentActivity(), CountPickerFragment.CountSelectListener {
        /**
         * Every count received, in order, so the assert can check the whole sequence.
         */
        val counts = mutableListOf<Int>()
        override fun onCountSelected(count: Int) {
            counts += count
        }
    }

    private fun showPicker(host: Host): CountPickerFragment {
        val fragment = CountPickerFragment()
        // The three argument keys are built at run time by StringDecoder.decode. The values are
        // two ActionFrames(null) and the Long 7.
        fragment.arguments = Bundle().apply {
            putSerializable(StringDecoder.decode("WGwdQSh0Gm8dRkJhI2Vz", "CY6knS7R"), ActionFrames(null))
            putSerializable(StringDecoder.decode("WWUOQSh0Gm8dRkJhI2Vz", "7lmeOual"), ActionFrames(null))
            putLong(StringDecoder.decode("QG8LayR1B0lk", "tkOE1fta"), 7L)
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun pickedCountGoesToTheHost() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = showPicker(host)

        val view = fragment.requireView()
        // Per the assert, max gives 10000, min gives 1 and a title tap gives 0, delivered in click
        // order.
        view.findViewById<View>(R.id.btn_max).performClick()
        view.findViewById<View>(R.id.btn_min).performClick()
        view.findViewById<View>(R.id.tv_title).performClick()

        assertEquals(listOf(10000, 1, 0), host.counts)
    }

    @Test
    fun pickingACountClosesThePicker() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = showPicker(host)

        fragment.requireView().findViewById<View>(R.id.btn_min).performClick()
        // Idled so any pending fragment transaction runs before the container is checked for
        // emptiness.
        ShadowLooper.idleMainLooper()

        assertNull(host.supportFragmentManager.findFragmentById(android.R.id.content))
    }
}
