/*
 * Robolectric tests of an ActionPlayView driven by a DefaultPlayer: playing state across pause,
 * resume and stop, playback looping past the last frame, and a frame still being decoded at pause
 * never reaching the screen. Frames are decoded on the player's worker thread and shown on the
 * main looper, which Robolectric runs only when the test advances it. So the tests alternate real
 * sleeps, which give the worker time, with idling the shadow looper, which lets posted frame
 * changes run.
 */
package app.player

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrame
import com.google.gson.avo.ActionFrames
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ImagePlayerTest {

    /**
     * Every frame uses this one picture, so a new frame is told apart only by a new Bitmap object,
     * compared by identity in showsNextFrame.
     */
    private val picture = ActionFrames.SHIPPED_PATH + "1/0.png"

    @Test
    fun theViewReportsPlayingWhileFramesPlayAndNotWhilePausedOrStopped() {
        val context = RuntimeEnvironment.getApplication()
        val view = ActionPlayView(context)
        val player = DefaultPlayer(context)
        view.setPlayer(player)

        view.play(ActionFrames(listOf(ActionFrame(picture, 500), ActionFrame(picture, 500))))
        assertTrue(view.isPlaying())
        view.pause()
        assertFalse(view.isPlaying())
        view.resume()
        assertTrue(view.isPlaying())
        // After stop, the player reports itself paused rather than in some third state.
        player.stop()
        assertTrue(player.isPaused())
    }

    @Test
    fun anAnimationGoesOnPastItsLastFrame() {
        val context = RuntimeEnvironment.getApplication()
        val view = ActionPlayView(context)
        view.setPlayer(DefaultPlayer(context))
        view.play(ActionFrames(listOf(ActionFrame(picture, 500), ActionFrame(picture, 500))))
        val image = view.getChildAt(0) as ImageView

        // Frames 1, 0 and 1 again: each is decoded on the player's worker and then shown on the
        // main looper after the previous frame's time.
        repeat(3) { assertTrue("frame ${it + 1} after the first", showsNextFrame(image)) }
        view.release()
    }

    @Test
    fun aFrameStillDecodingWhenPausedIsNotShown() {
        val context = RuntimeEnvironment.getApplication()
        val view = ActionPlayView(context)
        val player = DefaultPlayer(context)
        view.setPlayer(player)
        // The second frame is a pipe: the worker's decode of it waits until the test writes it.
        val pipe = File(context.cacheDir, "frame.png").apply { delete() }
        // Creates a named pipe on the host, so reading it blocks the worker's decode until the
        // writer thread supplies the bytes.
        ProcessBuilder("mkfifo", pipe.path).start().waitFor()
        val opened = CountDownLatch(1)
        val paused = CountDownLatch(1)
        val writer = Thread {
            FileOutputStream(pipe).use { // opens once the worker has opened the pipe
                opened.countDown()
                // The bytes are held back until the view has paused, so the decode cannot finish
                // before the pause.
                paused.await(10, TimeUnit.SECONDS)
                it.write(context.assets.open("mimages/1/0.png").readBytes())
            }
        }.apply { start() }
        view.play(ActionFrames(listOf(ActionFrame(picture, 500), ActionFrame(pipe.path, 500))))
        val image = view.getChildAt(0) as ImageView
        val shown = (image.drawable as BitmapDrawable).bitmap
        // Once the writer's open returns, the worker has opened the pipe and is inside the second
        // frame's decode.
        assertTrue(opened.await(10, TimeUnit.SECONDS))

        view.pause()
        paused.countDown()
        writer.join(10000)
        // The worker's executor is private, so it is reached by reflection; waiting on an empty
        // task submitted behind the decode gives it time to end.
        val worker = ImagePlayer::class.java.getDeclaredField("executor").apply { isAccessible = true }
        (worker.get(player) as ExecutorService).submit {}.get(10, TimeUnit.SECONDS) // the decode has ended
        // Two seconds of looper time passes the 500 ms frame time, so a show posted by the
        // finished decode would already have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // The first frame's bitmap is still shown, so the frame decoded across the pause was
        // dropped.
        assertSame(shown, (image.drawable as BitmapDrawable).bitmap)
        view.release()
    }

    /** Runs the main looper until the image shows another decoded frame, for up to ten seconds. */
    private fun showsNextFrame(image: ImageView): Boolean {
        val shown = (image.drawable as BitmapDrawable).bitmap
        val deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos()
        // A missing drawable or the same bitmap both count as no new frame yet.
        while ((image.drawable as? BitmapDrawable)?.bitmap.let { it == null || it === shown }) {
            if (System.nanoTime() > deadline) return false
            // The worker runs in real time, outside the looper's control, so a real sleep gives it
            // time to decode.
            Thread.sleep(10)
            // Each pass moves the looper 100 ms, so a 500 ms frame time is passed after about five
            // passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return true
    }
}
