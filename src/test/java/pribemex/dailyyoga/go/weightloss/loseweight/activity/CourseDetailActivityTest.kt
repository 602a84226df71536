/*
 * Drives the course page and its video screen under Robolectric. open() builds the page from an
 * Intent that carries only the course, and each test then reads the page's views and clicks its
 * buttons. Progress saved through ProgressUtils before the page opens decides which buttons it
 * shows. The video test calls the player callbacks directly, and ExerciseHelper reads back the
 * progress that the video's end writes.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.prefs.ProgressUtils
import exercise.ExerciseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.Course

/**
 * The course page the home's course list opens, and the video screen it starts. start() puts the
 * course and the source under hidden keys, which all read "" here, so the source (put last)
 * would replace the course: the tests put the course alone, under the page's own key.
 */
@RunWith(RobolectricTestRunner::class)
class CourseDetailActivityTest {

    private fun open(course: Course): CourseDetailActivity {
        // A set-up plain Activity serves as the Intent's context, in the way a real caller would.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = Intent(caller, CourseDetailActivity::class.java).putExtra(CourseDetailActivity.EXTRA_COURSE, course)
        val page = Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup().get()
        // Runs the tasks the page posted during setup, so views filled in after create are set
        // before the asserts read them.
        ShadowLooper.idleMainLooper()
        return page
    }

    @Test
    fun aLockedCourseShowsTheUnlockCardAndItsStartOpensTheCardAgain() {
        val page = open(Course(1087L, 0, "Yoga", 600, "", 4))
        val overlay = page.findViewById<ViewGroup>(R.id.dl)

        assertEquals(page.getString(R.string.course_title_1087), page.titleText!!.text.toString())
        assertEquals("Yoga", page.findViewById<TextView>(R.id.d4).text.toString())
        assertEquals("10 " + page.getString(R.string.minutes_unit), page.findViewById<TextView>(R.id.d9).text.toString())
        // A locked course puts the unlock card into the overlay as soon as the page opens.
        assertTrue(overlay.childCount > 0)

        // Closing the card empties the overlay. The start button then shows the card again and
        // starts nothing, which the final null check proves.
        page.findViewById<View>(R.id.f7tech).performClick()
        assertEquals(0, overlay.childCount)
        page.findViewById<View>(R.id.dq).performClick()
        assertTrue(overlay.childCount > 0)
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun aStartedFreeCourseOffersRestartOrContinueAndContinueOpensTheVideo() {
        val course = Course(700L, 0, "Stretch", 300, "", 3)
        // Saving progress for course 700 before the page opens makes it a started course, so the
        // start button is gone and the restart-or-continue bar shows.
        ProgressUtils.saveProgress(RuntimeEnvironment.getApplication(), 700L, 0, 1000, 30)
        val page = open(course)

        assertEquals(View.GONE, page.findViewById<View>(R.id.dq).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.du).visibility)
        page.findViewById<View>(R.id.f14tech).performClick()
        assertEquals(WebViewVideoActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun theVideoPlayedToItsEndKeepsTheWholeCourseAsDoneAndOpensTheResult() {
        val course = Course(701L, 0, "Stretch", 300, "https://example.invalid/v.mp4", 3)
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewVideoActivity::class.java)
            .putExtra("", course)
        val video = Robolectric.buildActivity(WebViewVideoActivity::class.java, intent).setup().get()
        // A course with a video URL gets exactly one player view in the container.
        assertEquals(1, video.findViewById<ViewGroup>(R.id.video_container).childCount)

        // Start comes before complete, as a player would report them. The idle after them lets the
        // posted launch of the result page run.
        video.onPlayStarted()
        video.onPlayComplete()
        ShadowLooper.idleMainLooper()

        assertEquals(ExerciseResultActivity::class.java.name, shadowOf(video).nextStartedActivity.component!!.className)
        // The saved progress equals the course's own 300, which is the whole course. It is read
        // under the same 0 and 1000 that the continue test saved with.
        assertEquals(300, ExerciseHelper.queryProgress(video, 701L, 0, 1000)!!.progress)
        assertTrue(video.isFinishing)
    }
}
