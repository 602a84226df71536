/*
 * Drives the voice adapter inside a real RecyclerView so that its holders bind two items: one
 * voice mid-download at 40 percent, and one downloaded voice playing its sample. After a forced
 * measure and layout, both rows exist as children 0 and 1. The test reads the ring, the play
 * button and the frame view from those rows.
 */
package app.ui.adapter

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.DownloadState
import pribemex.dailyyoga.go.weightloss.loseweight.data.VoiceItem
import pribemex.dailyyoga.go.weightloss.loseweight.views.RoundProgressBar

@RunWith(RobolectricTestRunner::class)
class CircleWorkoutAdapterTest {
    // The ring voice list: a voice being downloaded shows its ring at the download's percentage, a
    // voice playing its sample shows the palette's frame animation in place of the play button.
    @Test
    fun downloadingShowsTheRingAndPlayingShowsTheAnimation() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = MultiTypeAdapter()
        // The adapter is given null for its constructor argument, and binding still succeeds with
        // it.
        adapter.register(VoiceItem::class.java, CircleWorkoutAdapter(null))
        adapter.items = listOf(
            VoiceItem("a", name = "Anna", state = DownloadState.DOWNLOADING, downloadProcess = 40),
            VoiceItem("b", name = "Ben", state = DownloadState.DOWNLOADED, isPlay = true)
        )
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        // measure(0, 0) passes UNSPECIFIED specs. The following layout into a 480 by 800 box makes
        // the layout manager create and bind the visible rows, so getChildAt finds them without
        // waiting for a frame.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)

        val ring = list.getChildAt(0).findViewById<RoundProgressBar>(R.id.progress_bar)
        assertEquals(View.VISIBLE, ring.visibility)
        // The ring's progress is taken straight from the item's downloadProcess: 40 in, 40 shown.
        assertEquals(40, ring.progress)
        val playing = list.getChildAt(1)
        // The play button becomes INVISIBLE rather than GONE, so it keeps its space in the row
        // while the animation shows over it.
        assertEquals(View.INVISIBLE, playing.findViewById<View>(R.id.action_image).visibility)
        val frames = playing.findViewById<ImageView>(R.id.animation_view)
        assertEquals(View.VISIBLE, frames.visibility)
        // The animation view holds a frame animation drawable rather than a still image.
        assertTrue(frames.drawable is AnimationDrawable)
    }
}
