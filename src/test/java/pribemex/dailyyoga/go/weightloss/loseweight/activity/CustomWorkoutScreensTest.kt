/*
 * Two Robolectric tests cover the custom-workout flow. The generate screen waits for a timed step
 * and then hands over to the detail screen. The detail screen's rename dialog writes the new name
 * back to both of its name views. Each Intent carries its value under StringDecoder.decode("",
 * ""), the key both screens read.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import anim.WorkoutLog
import com.airbnb.lottie.LottieTask
import com.liulishuo.okdownload.OkDownloadProvider
import java.util.concurrent.Executor
import app.strings.StringDecoder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
class CustomWorkoutScreensTest {

    @Test
    fun generatingAWorkoutShowsTheChosenPlanThenOpensItsDetailScreen() {
        // the screen's animation file is named by a hidden string: it is never loaded here
        val executor = LottieTask.EXECUTOR
        // An executor that drops every task keeps Lottie from ever loading the animation. The old
        // executor is put back at the end so that later tests load theirs.
        LottieTask.EXECUTOR = Executor { }
        val intent = Intent().putExtra(StringDecoder.decode("", ""), "custom")
        val activity = Robolectric.buildActivity(CustomWorkoutGenerateActivity::class.java, intent).setup().get()
        assertEquals("define_your_training_plan athlete", activity.findViewById<TextView>(R.id.title_view).text.toString())

        // Seven seconds of looper time let the screen's timed wait run out. With less time,
        // nextStartedActivity could still be null.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(7))

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CustomWorkoutDetailActivity::class.java.name, next.component!!.className)
        LottieTask.EXECUTOR = executor
    }

    @Test
    fun renamingACustomWorkoutShowsTheNewNameOnItsDetailScreen() {
        // the screen fetches the coach voice's lines through OkDownload (no download server runs: it fails)
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        // The detail screen shows the log's sessionName in its name view when it opens.
        val log = WorkoutLog()
        log.sessionName = "Morning"
        val intent = Intent().putExtra(StringDecoder.decode("", ""), log)
        val activity = Robolectric.buildActivity(CustomWorkoutDetailActivity::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.name_text)
        assertEquals("Morning", name.text.toString())

        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1)) // past the click guard's first half second
        activity.findViewById<View>(R.id.edit_name_button).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Types into the dialog's own field and confirms, as a user would. Both the name view and
        // the title view must then show the new text.
        dialog.findViewById<EditText>(R.id.rename_edit_text).setText("Evening")
        dialog.findViewById<View>(R.id.tv_rename_dialog_confirm).performClick()

        assertEquals("Evening", name.text.toString())
        assertEquals("Evening", activity.findViewById<TextView>(R.id.title_text).text.toString())
    }
}
