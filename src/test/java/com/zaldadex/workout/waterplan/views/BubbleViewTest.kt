/*
 * Checks that the spawner thread BubbleView keeps in its private animationThread field, started by
 * startFastMode before any layout, ends once the view is removed from its window.
 */
package com.zaldadex.workout.waterplan.views

import android.app.Activity
import android.widget.FrameLayout
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BubbleViewTest {

    @Test
    fun fastModeStartedBeforeLayoutEndsWhenTheViewLeavesTheWindow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val bubbles = BubbleView(activity, null)
        root.addView(bubbles)

        // The main looper is not run, so the view has not been laid out yet.
        bubbles.startFastMode()
        val spawner = BubbleView::class.java.getDeclaredField("animationThread")
            .apply { isAccessible = true }.get(bubbles) as Thread
        root.removeView(bubbles)

        // The bounded join lets a thread that keeps running fail the assertion instead of hanging
        // the test.
        spawner.join(10_000)
        assertFalse(spawner.isAlive)
    }
}
