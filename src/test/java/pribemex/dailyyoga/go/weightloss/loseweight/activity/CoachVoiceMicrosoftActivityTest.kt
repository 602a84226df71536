package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import archive.AudioFileValidator
import com.drakeet.multitype.MultiTypeAdapter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.DownloadState
import pribemex.dailyyoga.go.weightloss.loseweight.data.VoiceItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import tts.AudioParams

@RunWith(RobolectricTestRunner::class)
class CoachVoiceMicrosoftActivityTest {

    // Hidden strings read "", so every voice's key is "": a pick stores "" over the "x" set first.
    @Test
    fun listsTheFiveVoicesAndPickingADownloadedOneStoresIt() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppPrefs.setTtsCoachVoiceType(host, "x")
        // The female Microsoft voices' package, as the list checks it, is already on the device.
        AudioFileValidator.markVerified(host, AudioParams(audioMan = false, pitch = "", baseDataVersion = 3))
        CoachVoiceMicrosoftActivity.starter.start(host, "setting", 0L, -1, 0, -1)
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(CoachVoiceMicrosoftActivity::class.java, intent).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.rv_voice_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        assertEquals(5, list.adapter!!.itemCount)
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(2)) // past the click guard's interval
        val amber = list.findViewHolderForAdapterPosition(2)!!.itemView
        amber.findViewById<View>(R.id.container).performClick()
        shadowOf(activity.mainLooper).idle()

        val items = (list.adapter as MultiTypeAdapter).items
        assertEquals(DownloadState.SELECTED, (items[2] as VoiceItem).state)
        assertEquals(DownloadState.DOWNLOADED, (items[0] as VoiceItem).state)
        assertEquals("", AppPrefs.getTtsCoachVoiceSelectType(activity))
    }
}
