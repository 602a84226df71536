/*
 * Drives one ActivityStateHelper by hand through create, resume and save, and asks for pay code 5.
 * It then rebuilds a second helper from a later saved bundle, hands its pending code to
 * handlePending and checks the started intent.
 */
package state

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.iap.PayActivityB

/** A pay offer asked for while the screen is away waits, outlives re-creation, and opens on return. */
@RunWith(RobolectricTestRunner::class)
class ActivityStateHelperTest {

    @Test
    fun offerAskedWhileAwayOpensOnReturn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val helper = ActivityStateHelper(activity, "intro")
        helper.onCreate(null)
        helper.onResume()
        // Saving state first makes showWithDefaults hold the code rather than start an activity,
        // as the null check shows.
        helper.onSaveInstanceState(Bundle())
        ActivityStateHelper.showWithDefaults(helper, 5, null, 2, null)
        assertNull(shadowOf(activity).nextStartedActivity)

        val saved = Bundle()
        // This second save is the one that carries the held code into the new helper's onCreate.
        helper.onSaveInstanceState(saved)
        val recreated = ActivityStateHelper(activity, "intro")
        recreated.onCreate(saved)
        recreated.onResume()
        assertEquals(5, recreated.pendingCode)
        ActivityStateHelper.handlePending(recreated, recreated.pendingCode, null, 2, null)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PayActivityB::class.java.name, started.component!!.className)
        assertEquals(5, started.getIntExtra(PayActivityB.EXTRA_SOURCE, -1))
        assertEquals(-1, recreated.pendingCode)
    }
}
