/*
 * Checks that ExploreMoreWorkoutsActivity, opened with the intent built by its own startWithSource
 * helper, finishes loading and shows an empty list. A plain host activity calls the helper, and
 * the started intent is read back from the host's shadow. The screen is built from that intent,
 * then the main looper is polled until the loading frame is gone.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class ExploreMoreWorkoutsActivityTest {

    @Test
    fun theScreenOpensWithTheIntentItsCallersBuildAndFinishesLoading() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        ExploreMoreWorkoutsActivity.startWithSource(home, 490, "", "")
        val intent = shadowOf(home).nextStartedActivity

        val activity = Robolectric.buildActivity(ExploreMoreWorkoutsActivity::class.java, intent).setup().get()
        val loading = activity.findViewById<View>(R.id.loading_frame)
        // Polls at most 200 times, 20 ms apart, so the load gets about four seconds; each pass
        // drains the main looper so results posted from another thread are delivered.
        for (i in 0 until 200) {
            if (loading.visibility == View.GONE) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // the list id, its title and the page source go under one hidden key, so the source wins
        // and the screen reads no list id: it shows an empty list
        assertEquals(View.GONE, loading.visibility)
        assertEquals("0 video_workouts", activity.findViewById<TextView>(R.id.introduction).text.toString())
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
    }
}
