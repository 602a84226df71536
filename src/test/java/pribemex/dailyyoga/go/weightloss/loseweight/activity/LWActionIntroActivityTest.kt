package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import archive.AudioFileCache2
import app.strings.StringDecoder
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils
import tts.AudioParams

/** The workout intro, opened as WorkoutUtils.launchWorkoutIntro opens it (recent, explore and list pages). */
@RunWith(RobolectricTestRunner::class)
class LWActionIntroActivityTest {

    @Test
    fun theIntroOpensWithItsTitleAndClosesWithoutItsWorkoutUnderTheHiddenKey() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Plan 653, day 1, as the recent page hands it on.
        val day = WorkoutData().apply { id = 653L; setDay(0); setName(WorkoutCatalog.getDayText(caller, 0)) }
        WorkoutUtils.launchWorkoutIntro(caller, day, 1, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        val intro = Robolectric.buildActivity(LWActionIntroActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        // onCreate sets its title from the string it names (once a number of another numbering).
        assertEquals("arg_res_0x7f11039c", intro.title.toString())
        // It stops here: startWithSource puts the
        // workout list, its index, the page and both tags under hidden keys, which all read "" here, so
        // the last tag replaces the list and the intro closes before its exercise list and Start button.
        assertTrue(intro.isFinishing)
        assertEquals(View.GONE, intro.findViewById<View>(R.id.intro_list).visibility)
    }

    @Test
    fun aWorkoutNotOnTheDeviceShowsItsDownloadBarAsItsDownloadStarts() {
        // Its voice package is here already, so that part ends at once, without the network.
        AudioFileCache2.getZipFile(RuntimeEnvironment.getApplication(), AudioParams().apply { text = "100" }).writeText("zip")
        val bar = openIntroOf(100L).findViewById<ProgressBar>(R.id.intro_download_progress)

        // The voice package fills the first half of the bar.
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(50, bar.progress)
    }

    @Test
    fun aFailedDownloadTakesDownItsBarSoItCanBeTappedAgain() {
        // No voice package here, and no server on this machine: the download fails.
        val intro = openIntroOf(101L)
        val bar = intro.findViewById<ProgressBar>(R.id.intro_download_progress)

        val deadline = System.currentTimeMillis() + 20_000
        while (bar.visibility == View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.GONE, bar.visibility)
        // The download button's tap starts it again.
        LWActionIntroActivity.callStartDownload(intro)
        assertEquals(View.VISIBLE, bar.visibility)
    }

    /** Opened with its list under the key the screen reads. */
    private fun openIntroOf(id: Long): LWActionIntroActivity {
        val list = WorkoutListData().apply { workoutDataList.add(WorkoutData().apply { this.id = id }) }
        val intent = Intent(RuntimeEnvironment.getApplication(), LWActionIntroActivity::class.java).putExtra(StringDecoder.decode("", ""), list)
        return Robolectric.buildActivity(LWActionIntroActivity::class.java, intent).setup().get()
    }
}
