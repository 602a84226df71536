package app.player

import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrame
import com.google.gson.avo.ActionFrames
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImagePlayerTest {

    @Test
    fun theViewReportsPlayingWhileFramesPlayAndNotWhilePausedOrStopped() {
        val context = RuntimeEnvironment.getApplication()
        val view = ActionPlayView(context)
        val player = DefaultPlayer(context)
        view.setPlayer(player)
        val picture = ActionFrames.SHIPPED_PATH + "1/0.png"

        view.play(ActionFrames(listOf(ActionFrame(picture, 500), ActionFrame(picture, 500))))
        assertTrue(view.isPlaying())
        view.pause()
        assertFalse(view.isPlaying())
        view.resume()
        assertTrue(view.isPlaying())
        player.stop()
        assertTrue(player.isPaused())
    }
}
