/*
 * Renders two voice rows through VoiceAdapter in a real RecyclerView and checks how each download
 * state looks and what a click reports. One row is downloading at 40 percent and must show its
 * progress ring and hide its image. The other is downloaded and must show the reverse. The list is
 * measured and laid out by hand so its rows exist without a draw pass.
 */
package adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import listener.ItemClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.DownloadState
import pribemex.dailyyoga.go.weightloss.loseweight.data.VoiceItem
import pribemex.dailyyoga.go.weightloss.loseweight.views.RoundProgressBar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VoiceAdapterTest {
    @Test
    fun aDownloadingVoiceShowsItsProgressRingAndRowsReportTheirVoice() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicked = mutableListOf<String>()
        val adapter = MultiTypeAdapter()
        // The listener records the key of each clicked item.
        adapter.register(VoiceItem::class.java, VoiceAdapter(object : ItemClickListener<VoiceItem> {
            override fun onItemClick(item: VoiceItem, position: Int) { clicked.add(item.key) }
        }))
        adapter.items = listOf(
            VoiceItem("anna", name = "Anna", state = DownloadState.DOWNLOADING, downloadProcess = 40),
            VoiceItem("tom", name = "Tom", state = DownloadState.DOWNLOADED)
        )
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        // measure(0, 0) passes unspecified specs, and layout then gives the list 480 by 800 so
        // both rows are created.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)

        val downloading = list.getChildAt(0)
        val ring = downloading.findViewById<RoundProgressBar>(R.id.item_voice_progress)
        assertEquals(View.VISIBLE, ring.visibility)
        assertEquals(40, ring.progress)
        // INVISIBLE rather than GONE, so the hidden image still keeps its space in the row.
        assertEquals(View.INVISIBLE, downloading.findViewById<View>(R.id.item_voice_img).visibility)
        val downloaded = list.getChildAt(1)
        assertEquals(View.INVISIBLE, downloaded.findViewById<View>(R.id.item_voice_progress).visibility)
        assertEquals(View.VISIBLE, downloaded.findViewById<View>(R.id.item_voice_img).visibility)
        // Moves the main looper a second ahead so that queued and delayed tasks run before the
        // click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        downloaded.performClick()
        // Only the tapped row reports, and it passes its key, "tom".
        assertEquals(listOf("tom"), clicked)
    }
}
