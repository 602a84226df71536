package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylalor.thirtydaylib.vo.TdWorkout
import data.workout.WorkoutDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import workout.WorkoutManager
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import sj.ActionParams

/**
 * The result page as a course video's end opens it: the video screen first saves the session
 * (the page reads the latest saved one), then starts the page with ActionParams of type 6 and the
 * course id. It also puts 1 under a hidden key after them; hidden keys all read "" here, so that
 * 1 would replace the params: the test puts the params alone, under the page's own key.
 */
@RunWith(RobolectricTestRunner::class)
class ExerciseResultActivityTest {

    @Test
    fun theResultShowsTheFinishedSessionAndTheChosenFeelingClosesIt() {
        val intent = sessionResultIntent()
        val page = Robolectric.buildActivity(ExerciseResultActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)

        assertEquals("02:05", page.findViewById<TextView>(R.id.result_time).text.toString())
        assertEquals("12.5", page.findViewById<TextView>(R.id.result_calories).text.toString())
        assertEquals("3", page.findViewById<TextView>(R.id.result_actions).text.toString())
        assertEquals(page.getString(R.string.result_set_reminder), page.findViewById<TextView>(R.id.tv_label).text.toString())

        page.findViewById<android.view.View>(R.id.animation1v2_none).performClick()
        page.findViewById<android.view.View>(R.id.tv_count_time_view_hint).performClick()
        assertTrue(page.isFinishing)
        assertEquals(3, AppPrefs.getInt(page, ExerciseResultActivity.KEY_FEELING, -2))
    }

    /** Saves a finished course session and gives the intent that opens its result page. */
    private fun sessionResultIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        WorkoutDao.saveWorkout(app, TdWorkout(0L, System.currentTimeMillis(), 125000L, 0L, 702L, 0, 0, 0, 0, 0, 3, 3, 12.5, 0.0))
        val params = ActionParams()
        params.actionType = 6
        params.courseId = 702L
        return Intent(app, ExerciseResultActivity::class.java).putExtra(ExerciseResultActivity.EXTRA_PARAMS, params)
    }

    /** What a new process starts without: the workout store opened and the workout manager. */
    private fun startNewProcess() {
        for ((type, name) in listOf(WorkoutDao::class.java to "helper", WorkoutManager::class.java to "instance")) {
            val field = type.getDeclaredField(name).apply { isAccessible = true }
            (field.get(null) as? SQLiteOpenHelper)?.close()
            field.set(null, null)
        }
    }

    /**
     * The system ends the app's process while the page is in the background and brings the page
     * back from its saved state in a new process.
     */
    @Test
    fun thePageComesBackWithTheSessionAfterTheProcessIsRestarted() {
        startNewProcess()
        val intent = sessionResultIntent()
        val saved = Bundle()
        Robolectric.buildActivity(ExerciseResultActivity::class.java, intent).setup().saveInstanceState(saved).pause().stop().destroy()
        startNewProcess()

        val page = Robolectric.buildActivity(ExerciseResultActivity::class.java, intent).setup(saved).get()
        ShadowLooper.idleMainLooper()

        assertEquals("02:05", page.findViewById<TextView>(R.id.result_time).text.toString())
    }
}
