package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DownloadProgressDialog
import com.liulishuo.okdownload.OkDownloadProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pribemex.dailyyoga.go.weightloss.loseweight.R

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

    /**
     * The detail screen's launch opens the download dialog while the custom workouts' action
     * package (1348) is not on the device (here it ships, so the dialog is made as that launch
     * makes it): the package's address is built on the empty resource domain, so its download
     * fails and the dialog shows its error; its close button slides it out and reports no download.
     */
    @Test
    fun downloadDialogShowsTheFailedDownloadAndClosingItReportsNoDownload() {
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Boolean>()
        val dialog = DownloadProgressDialog.create(list, false, object : DownloadProgressDialog.ResultCallback {
            override fun onFinished(download: Boolean) { results.add(download) }
        })
        dialog.show()
        val error = dialog.findViewById<View>(R.id.progress_error)
        repeat(100) { if (error.visibility != View.VISIBLE) { Thread.sleep(50); shadowOf(list.mainLooper).idle() } }
        assertEquals(View.VISIBLE, error.visibility)
        shadowOf(list.mainLooper).idleFor(Duration.ofSeconds(2))

        dialog.findViewById<View>(R.id.skip_btn2).performClick()
        shadowOf(list.mainLooper).idleFor(Duration.ofSeconds(1))

        assertEquals(listOf(false), results)
        assertTrue(!dialog.isShowing)
    }
}
