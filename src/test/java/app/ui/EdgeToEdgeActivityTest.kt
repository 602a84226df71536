/*
 * Checks that an edge-to-edge screen pads its content view by the system bar insets and, with the
 * light flag set, asks for dark bar icons. The test sets a plain FrameLayout as content and
 * applies the bar style. It then dispatches insets of 48 px on top and 96 px at the bottom by hand
 * and reads back the padding and the insets controller.
 */
package app.ui

import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EdgeToEdgeActivityTest {
    @Test
    fun contentIsPaddedByTheBarsAndBarIconsTurnDark() {
        val activity = Robolectric.buildActivity(EdgeToEdgeActivity::class.java).setup().get()
        val content = FrameLayout(activity)
        activity.setContentView(content)

        // The last two arguments are false and true. The test expects this pair to make the status
        // bar appearance light, which means dark icons.
        activity.applyBarStyle(activity, activity.getSystemBarsType(), false, true)
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 48, 0, 96))
            .setInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 48, 0, 96))
            .build()
        // Dispatching straight to the content view runs the inset listener the activity installed,
        // without needing a real window to produce insets.
        ViewCompat.dispatchApplyWindowInsets(content, insets)

        assertEquals(48, content.paddingTop)
        assertEquals(96, content.paddingBottom)
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)!!
        assertTrue(controller.isAppearanceLightStatusBars)
    }
}
