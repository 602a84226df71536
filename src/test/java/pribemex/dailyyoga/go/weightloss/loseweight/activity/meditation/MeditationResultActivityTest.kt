/*
 * Starts the meditation result screen with the first meditation from the repository's data source
 * and checks two things in order. First, the title view shows that meditation's title. Then, once
 * the main looper has run a second ahead, a click on Done starts the history activity.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity.meditation

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.meditation.MeditationRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.LWHistoryActivity
import java.time.Duration

/** The result after a meditation: it names the meditation, and Done goes on to the history. */
@RunWith(RobolectricTestRunner::class)
class MeditationResultActivityTest {

    @Test
    fun itShowsTheMeditationAndDoneOpensTheHistory() {
        // first() throws on an empty list and !! throws on a null data source, so this test needs
        // at least one meditation already loaded.
        val data = MeditationRepository.getInstance().dataSource!!.meditationList.first()
        // Every hidden key reads "" here, so the intent carries the meditation alone under "".
        val intent = Intent(RuntimeEnvironment.getApplication(), MeditationResultActivity::class.java)
            .putExtra("", data)
        val screen = Robolectric.buildActivity(MeditationResultActivity::class.java, intent).setup().get()
        assertEquals(data.title, screen.findViewById<TextView>(R.id.title).text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click guard
        screen.findViewById<TextView>(R.id.done).performClick()

        // nextStartedActivity takes the next intent the shadow recorded from startActivity, so
        // this sees the activity that Done started.
        assertEquals(LWHistoryActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
