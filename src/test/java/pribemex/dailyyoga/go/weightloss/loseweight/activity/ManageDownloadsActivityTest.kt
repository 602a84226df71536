/*
 * Exercises the downloaded-videos screen with video files written directly into app storage and
 * with a local download server. video writes a file of a given size where VideoFileResolver looks
 * for an action's video under plan 653's config, at either the normal path or the store's cached
 * one. waitFor polls the main looper until a condition holds. The tests check that a plan day with
 * all its videos is listed and can be deleted, that a fetched video completes a day, and that the
 * total size and clear-all cover every video folder. The download server starts once for the whole
 * class and stops after it.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listener.DownloadCallback
import app.remoteconfig.VideoDownloadHelper
import app.video.VideoFileResolver
import downloadserver.DownloadServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVideoDeleteHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DownloadManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ManageDownloadsActivityTest {

    /**
     * Each of up to 500 rounds idles the main looper so posted results land, checks the condition,
     * then sleeps 20 ms to give background threads time. That is about ten seconds at most, and on
     * timeout it returns silently, leaving the next assertion to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * highQuality and decoded pick which of the resolver's paths gets the file; the content is
     * bytes zeros, so the size the screen sums equals bytes.
     */
    private fun video(actionId: Int, highQuality: Boolean, bytes: Int, decoded: Boolean = false): File {
        val app = RuntimeEnvironment.getApplication()
        val param = ResourceGate.getConfig(653L)
        val file = if (decoded) VideoFileResolver.store.getCachedFile(app, actionId, 1, highQuality, param)
        else VideoFileResolver.getVideoFile(app, actionId, 1, highQuality, param)
        // The folders are created first because writeBytes fails when the parent directory does
        // not exist.
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(bytes))
        return file
    }

    @Test
    fun theDownloadedPlanDayIsListedAndDeletingItRemovesItsVideos() {
        // Day 1 of plan 653 (assets plans/653) plays actions 1, 3 and 4; day 2 also needs action 2.
        val files = listOf(1, 3, 4).map { video(it, false, 10) }
        val screen = Robolectric.buildActivity(ManageDownloadsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.videos_container)
        // The list is filled by a background scan, so the test waits for exactly one row, the one
        // complete day.
        waitFor { list.adapter!!.itemCount == 1 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        assertEquals(screen.getString(R.string.arg_res_0x7f130844), row.findViewById<TextView>(R.id.tvVideoTitle).text)

        // Tapping a row selects it; the selection count then acts as the delete action and opens a
        // confirm dialog.
        row.performClick()
        val count = screen.findViewById<TextView>(R.id.selection_count)
        assertEquals(screen.getString(R.string.delete_count, 1), count.text)
        count.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // The list hides once it is empty, which marks the deletion as finished.
        waitFor { list.visibility == View.GONE }

        assertEquals(0, list.adapter!!.itemCount)
        // The file path is the failure message, so a leftover video is named in the report.
        files.forEach { assertFalse(it.path, it.exists()) }
    }

    /**
     * Actions 1 and 3 of plan 653's day 1 are on the device; action 4's video is fetched as the
     * exercise panel (WorkoutActionFragment) asks for it, from the download server the app's start
     * named. It lands in the videos folder and completes the day, which the screen then lists.
     */
    @Test
    fun anExerciseVideoFromTheDownloadServerCompletesTheListedPlanDay() {
        val app = RuntimeEnvironment.getApplication()
        // A phone with room for it (the downloader checks the free space first)
        ShadowStatFs.registerStats(app.filesDir, 100, 100, 100)
        // Only two of the day's three videos exist, so the day is not complete before the
        // download.
        listOf(1, 3).forEach { video(it, false, 10) }
        val param = ResourceGate.getConfig(653L)
        var downloaded = false
        // The same config the files were written under is passed, so the fetched video lands where
        // the resolver looks.
        VideoDownloadHelper.downloadVideo(4, ResourceGate.isSupportedOnDevice(app), param, object : DownloadCallback {
            override fun onSuccess(url: String, path: String) { downloaded = true }
            override fun onError(url: String, path: String, err: String?) {}
        })
        waitFor { downloaded }
        // the hidden config path reads "", so the video's address is the server's /woman/videos_720/4_video
        val served = File("stubs/downloadserver/files/woman/videos_720/4_video")
        // Byte-for-byte equality with the server's stub file shows that the whole body was saved
        // at the resolved path.
        assertArrayEquals(served.readBytes(), VideoFileResolver.getVideoFile(app, 4, 1, false, param).readBytes())

        val screen = Robolectric.buildActivity(ManageDownloadsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.videos_container)
        waitFor { list.adapter!!.itemCount == 1 }
        // Repeats the count check because waitFor returns silently even when its time runs out.
        assertEquals(1, list.adapter!!.itemCount)
    }

    /**
     * runBlocking lets suspending calls in the body run on the test thread.
     */
    @Test
    fun theTotalSumsEveryVideoFolderAndClearAllEmptiesThem() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // Measured as a difference, so videos already present do not change the expected sum.
        val before = ActionVideoDeleteHelper.getTotalVideoSize(app)
        // 100 + 20 + 8 = 128 bytes across a high-quality copy, a cached copy and a normal copy.
        val files = listOf(video(1, true, 100), video(1, false, 20, decoded = true), video(2, false, 8))
        // The hidden folder names put the alternate config on the default config's folders and the
        // tai chi folders on the files folder itself, so each video is counted four times.
        assertEquals(4 * 128L, ActionVideoDeleteHelper.getTotalVideoSize(app) - before)

        // No video records are saved, so clear all's per-action step finds nothing; its tai chi step
        // deletes those folders, the files folder itself under the hidden names, with every video.
        DownloadManager.getInstance(app).clearAllDownloads()
        files.forEach { assertFalse(it.path, it.exists()) }
        // Checked against zero rather than against the starting total, so clear-all must also
        // remove anything present before.
        assertEquals(0L, ActionVideoDeleteHelper.getTotalVideoSize(app))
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
