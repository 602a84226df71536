/*
 * Drives four workout dialogs on a plain activity and checks what each tap hands back. Three
 * dialogs report into the picks list, either through the shared DownloadAskListener or through
 * their own listener, so each test asserts the exact callback sequence and that the dialog closed.
 * The finish dialog is checked instead by what it leaves stored, read back through a second dialog
 * built on the same day.
 */
package app.dialog

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.ads4.DownloadAskHelper
import com.cylalor.thirtydaylib.vo.TdWorkout
import com.google.gson.avo.module.WorkoutData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.SwipeFinishButton

@RunWith(RobolectricTestRunner::class)
class WorkoutDialogsTest {
    /**
     * JUnit makes a new test instance for every test method, so the activity, the listener and an
     * empty picks list are built afresh for each test.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val picks = mutableListOf<String>()
    private val askListener = object : DownloadAskHelper.DownloadAskListener {
        override fun onDownload() { picks.add("download") }
        override fun onRetry() { picks.add("retry") }
        override fun onSkip() { picks.add("skip") }
        override fun onCanceled() { picks.add("cancel") }
    }

    @Test
    fun workoutInfoDialogOpensForAMeditationAndConfirms() {
        // A meditation binds only once its repository finds it; the built-in branches always format the
        // end date with a hidden pattern suffix, which reads undecoded here and makes SimpleDateFormat throw.
        val workout = TdWorkout().apply { setWorkoutId(9L); setExerciseType(2) }
        val dialog = WorkoutInfoDialog.create(activity, workout, object : WorkoutInfoDialog.Listener {
            override fun onConfirm() { picks.add("confirm") }
        })
        dialog.show()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.img_thumb).visibility)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the click guard's first half second
        dialog.findViewById<View>(R.id.confirm_view).performClick()
        assertEquals(listOf("confirm"), picks)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun progressDialogShowsTheProgressAndCancels() {
        // its animation's load (a hidden name: it fails) waits on the main looper, which this test does not run
        val dialog = ProgressDialog2(activity, 1L)
        dialog.setDownloadAskListener(askListener)
        dialog.show()
        // The expected text is built from the same string resource the dialog uses, so it holds in
        // any locale: 40 becomes "40% " followed by the downloading text.
        dialog.setProgress(40)
        assertEquals("40% " + activity.getString(R.string.downloading), dialog.findViewById<TextView>(R.id.percent).text.toString())
        dialog.findViewById<View>(R.id.cancel).performClick()
        assertEquals(listOf("cancel"), picks)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun actionPreviewDialogYesSkips() {
        val dialog = ActionPreviewDialog(activity, 1L)
        dialog.setListener(askListener)
        dialog.show()
        // The yes button maps to onSkip, not to onDownload, as the single recorded "skip" shows.
        dialog.findViewById<View>(R.id.yes_btn).performClick()
        assertEquals(listOf("skip"), picks)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun swipingTheFirstPlanDayDoneMarksItFinished() {
        // as the plan page opens it for day 1 of the first plan
        val day = WorkoutData().apply { setId(653L); setDay(0) }
        val dialog = WorkoutFinishDialog(activity, day, "")
        dialog.show()
        val button = dialog.findViewById<SwipeFinishButton>(R.id.btn_report)
        // The view is laid out by hand at 500 by 50 so the swipe has a size to cross. The events
        // run along y = 25 from x 0 to x 500, the full width.
        button.layout(0, 0, 500, 50)
        val now = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 25f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 500f, 25f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500f, 25f, 0))
        // A fresh dialog for the same day reads isCompleted from what the swipe stored, so this
        // shows the mark outlived the first dialog rather than living only in its fields.
        assertTrue(WorkoutFinishDialog(activity, day, "").isCompleted())
    }
}
