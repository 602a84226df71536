package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import anim.ActionListEntry
import anim.WorkoutLog
import app.dialog.DownloadProgressDialog
import app.firebase.WorkoutFiles
import app.strings.StringDecoder
import archive.AudioFileCache2
import archive.AudioFileValidator
import downloadserver.DownloadServer
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VoiceSelectUtils

@RunWith(RobolectricTestRunner::class)
class CustomWorkoutsActivityTest {

    /**
     * Opened as the workouts tab opens it. Its page of saved workouts comes from a Room query whose
     * SQL is a hidden string (""), so the loading thread fails and the grid stays empty.
     */
    @Test
    fun savedWorkoutsScreenShowsItsTitleAndItsBackButtonCloses() {
        val tab = Robolectric.buildActivity(Activity::class.java).setup().get()
        CustomWorkoutsActivity.start(tab)
        val intent = shadowOf(tab).nextStartedActivity
        val activity = Robolectric.buildActivity(CustomWorkoutsActivity::class.java, intent).setup().get()
        Thread.sleep(300)
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals("Custom_workout %1\$s", activity.findViewById<TextView>(R.id.title_primary).text.toString())
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_custom_workouts).adapter!!.itemCount)

        activity.findViewById<View>(R.id.back_button).performClick()

        assertTrue(activity.isFinishing)
    }

    private fun openDownloadDialog(results: MutableList<Boolean>, isFailed: Boolean = false): DownloadProgressDialog {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = DownloadProgressDialog.create(list, isFailed, object : DownloadProgressDialog.ResultCallback {
            override fun onFinished(download: Boolean) { results.add(download) }
        })
        dialog.show()
        return dialog
    }

    /**
     * Runs the main looper all the while, as a phone's runs: the downloader posts its callbacks to
     * it and its progress count reads the download's state when they run.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }

    /**
     * The detail screen's launch opens the download dialog while the custom workouts' action
     * package (1348) is not on the device (here it ships, so the dialog is made as that launch
     * makes it). The app's start pointed the downloads at the download server: the dialog fetches
     * the package (day 0) from it into the workout's folder, shows 100%, slides out and reports to
     * its callback as finished.
     */
    @Test
    fun downloadDialogFetchesThePackageToFullProgressAndHandsOverToItsCallback() {
        // A phone with room for it (the downloader checks the free space first)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 100, 100, 100)
        val results = mutableListOf<Boolean>()
        val dialog = openDownloadDialog(results)
        val shown = dialog.findViewById<TextView>(R.id.progress_text)
        waitUntil { shown.text.toString() == "100%" }
        assertEquals("100%", shown.text.toString())
        waitUntil { results.isNotEmpty() }

        assertEquals(listOf(true), results)
        assertTrue(!dialog.isShowing)
        val served = File("stubs/downloadserver/files/public_data/workouts_data/1348_0.zip")
        assertArrayEquals(served.readBytes(), File(WorkoutFiles.getWorkoutDirPath(dialog.context, 1348), "0.zip").readBytes())
    }

    /**
     * With the download server stopped, the download fails: the dialog shows its error with the
     * retry button; a retry tries again (and fails again); the close button slides it out and
     * reports no download.
     */
    @Test
    fun downloadDialogShowsTheFailedDownloadAndClosingItReportsNoDownload() {
        DownloadServer.stop()
        try {
            val results = mutableListOf<Boolean>()
            val dialog = openDownloadDialog(results)
            val error = dialog.findViewById<View>(R.id.progress_error)
            waitUntil { error.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, error.visibility)
            assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.retry_btn).visibility)

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the click guard's interval
            dialog.findViewById<View>(R.id.retry_btn).performClick()
            assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.down_view).visibility)
            waitUntil { error.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, error.visibility)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

            dialog.findViewById<View>(R.id.skip_btn2).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

            assertEquals(listOf(false), results)
            assertTrue(!dialog.isShowing)
        } finally {
            DownloadServer.start()
        }
    }

    /**
     * Opened in failed mode (no download) at 100%, as an earlier download's saved progress opens it
     * (that key is a hidden string here, so the progress is set as the downloader sets it): the
     * dialog finishes once, slides out and reports to its callback as finished.
     */
    @Test
    fun downloadDialogInFailedModeAtFullProgressFinishesOnce() {
        val results = mutableListOf<Boolean>()
        val dialog = openDownloadDialog(results, isFailed = true)
        dialog.onProgressUpdate(100)
        waitUntil { results.isNotEmpty() }

        assertEquals(listOf(true), results)
        assertTrue(!dialog.isShowing)
    }

    /**
     * The custom-workout detail, opened with its workout as the custom-workout screen tests open it
     * (its callers put their source over the workout: both go under the hidden key). Its start bar
     * fetches the chosen coach voice's package from the download server (downloading: the progress
     * bar), unpacks the workout's voice lines into the voice cache, then offers Start, which opens
     * the player.
     */
    @Test
    fun detailStartBarDownloadsTheCoachVoiceThenStartOpensThePlayer() {
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 100, 100, 100)
        val log = WorkoutLog()
        log.actions = listOf(1, 2).map { id -> ActionListEntry().also { it.actionId = id; it.time = 30 } }
        val intent = Intent().putExtra(StringDecoder.decode("", ""), log)
        val controller = Robolectric.buildActivity(CustomWorkoutDetailActivity::class.java, intent).create().start().postCreate(null).resume()
        val detail = controller.get()
        val voice = VoiceSelectUtils.createAudioParams(detail)
        val bar = detail.findViewById<View>(R.id.pb_download)
        // The workout's load reaches the screen in a posted task, which starts the download: the
        // tasks due run one at a time until it has, before the download's own callbacks can run
        // (setup's idle, with a slow first frame, may run them all, to the end of the download).
        val main = shadowOf(Looper.getMainLooper())
        while (bar.visibility != View.VISIBLE && !main.isIdle) main.runOneTask()
        assertEquals(View.VISIBLE, bar.visibility)
        controller.visible()
        waitUntil { AudioFileValidator.isAudioVerified(detail, voice) }

        assertEquals(View.GONE, bar.visibility)
        voice.text = "Jumping Jacks" // the first action's line, under the md5 name the cache reads
        assertEquals(4044L, AudioFileCache2.getAudioFile(detail, voice, false).length())
        detail.findViewById<View>(R.id.btn_start).performClick()
        waitUntil { shadowOf(detail).peekNextStartedActivity() != null }
        assertEquals(ActionActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startDownloadServer() = DownloadServer.start()

        @JvmStatic
        @AfterClass
        fun stopDownloadServer() = DownloadServer.stop()
    }
}
