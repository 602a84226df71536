/*
 * Starts the pause and quit screens through their start helpers, which launch them for a result
 * with the given request code. It then presses each button on a fresh screen built from the same
 * Intent and checks the result code that the button sets.
 */
package com.google.android.ui

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The pause and quit screens of a workout, started for a result by the exercise player. */
@RunWith(RobolectricTestRunner::class)
class Workout3DScreensTest {

    @Test
    fun pauseScreenAnswersResumeAndRestart() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        BasePause3DActivity.start(host, 7)
        val started = shadowOf(host).nextStartedActivityForResult
        // The request code passed to start is the one recorded for the launch.
        assertEquals(7, started.requestCode)

        // Each pair is a button and the result code it must set; a new activity is built for each
        // button because a pressed one finishes.
        for ((button, result) in listOf(R.id.resume_tv to 1002, R.id.restart_tv to 1000, R.id.quit_tv to 1001)) {
            val pause = Robolectric.buildActivity(BasePause3DActivity::class.java, started.intent).setup().get()
            pause.findViewById<android.view.View>(button).performClick()
            assertTrue(pause.isFinishing)
            assertEquals(result, shadowOf(pause).resultCode)
        }
    }

    @Test
    fun quitScreenAnswersGoOnOrQuit() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        BaseExit3DActivity.start(host, 8, "DoAction")
        val intent: Intent = shadowOf(host).nextStartedActivityForResult.intent

        val keepGoing = Robolectric.buildActivity(BaseExit3DActivity::class.java, intent).setup().get()
        keepGoing.findViewById<android.view.View>(R.id.exit_confirm).performClick()
        // Confirm answers 301, the go-on case in the test's name; quit below answers 300 and
        // finishes the screen.
        assertEquals(301, shadowOf(keepGoing).resultCode)

        val quit = Robolectric.buildActivity(BaseExit3DActivity::class.java, intent).setup().get()
        quit.findViewById<android.view.View>(R.id.quit_tv).performClick()
        assertTrue(quit.isFinishing)
        assertEquals(300, shadowOf(quit).resultCode)
    }
}
