/*
 * Checks that the test action list shows all five cached exercises, each with a 96-pixel picture,
 * and that tapping the third row starts ActionActivity with that exercise as the current one.
 * Robolectric records a start without running it, so the test takes the recorded intent from the
 * list's shadow and builds the player from it by hand.
 */
package pribemex.dailyyoga.go.weightloss.loseweight

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import com.google.android.ui.widget.play.ActionPlayView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ActionActivity
import workout.WorkoutCache

/** The test action list: every exercise listed with its picture, and a tapped one is where the player starts, showing it. */
@RunWith(RobolectricTestRunner::class)
class TestActionListActivityTest {
    /** The shipped picture (96 px) the play view shows. */
    private fun picture(view: View): Int =
        ((view as ActionPlayView).getChildAt(view.childCount - 1) as ImageView).let { (it.drawable as BitmapDrawable).bitmap.width }

    @Test
    fun tappingAnActionStartsThePlayerAtIt() {
        // built before the screen opens: once a screen has set the app's language its code reads "en", and the shipped actions are en_US
        WorkoutCache.getWorkout()
        val list = Robolectric.buildActivity(TestActionListActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.action_list)
        // A measure and a layout pass with a fixed 1080×4000 box give the recycler room to bind
        // all five rows; without them, findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 4000)
        assertEquals(5, recycler.adapter!!.itemCount)
        for (row in 0 until 5) {
            assertEquals(96, picture(recycler.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(R.id.action_play_view)))
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the rows' double-tap guard
        // Position 2 is the third row, which is why the player's actionIndex is expected to be 2.
        recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val controller = Robolectric.buildActivity(ActionActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        try {
            assertEquals(2, controller.get().exerciseController.actionIndex)
            // Runs the work the player posted during setup, so the ready screen's play view has
            // its picture before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(96, picture(controller.get().findViewById(R.id.ready_action_play_view)))
        } finally {
            // The player holds the event bus and the clock until destroyed.
            controller.get().finish()
            // In Robolectric, finish alone does not run onDestroy; destroy does, and the finally
            // block runs it even when an assertion fails.
            controller.destroy()
        }
    }
}
