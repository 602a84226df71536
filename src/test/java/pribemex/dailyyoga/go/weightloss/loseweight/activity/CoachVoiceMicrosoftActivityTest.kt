/*
 * Checks the Microsoft coach-voice screen's list of five voices and what a tap on one does. The
 * first test marks a voice package as already verified, so the list opens with downloaded voices,
 * and checks that the tapped voice becomes selected and is stored. The second test starts with no
 * saved voice, lets the screen download one from the local server, and polls until its audio file
 * fills. The companion object starts that server before the class and stops it after.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import archive.AudioFileCache2
import archive.AudioFileValidator
import com.drakeet.multitype.MultiTypeAdapter
import downloadserver.DownloadServer
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.DownloadState
import pribemex.dailyyoga.go.weightloss.loseweight.data.VoiceItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import tts.AudioParams
import tts.GeneratedSource
import tts.TtsType

@RunWith(RobolectricTestRunner::class)
class CoachVoiceMicrosoftActivityTest {

    // Hidden strings read "", so every voice's key is "": a pick stores "" over the "x" set first.
    @Test
    fun listsTheFiveVoicesAndPickingADownloadedOneStoresIt() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppPrefs.setTtsCoachVoiceType(host, "x")
        // The female Microsoft voices' package, as the list checks it, is already on the device.
        AudioFileValidator.markVerified(host, AudioParams(audioMan = false, pitch = "", baseDataVersion = 3))
        // The starter only records an intent on the host; that intent is read back below and built
        // into the screen.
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
        // Only the tapped row turns SELECTED; row 0 keeps DOWNLOADED.
        assertEquals(DownloadState.DOWNLOADED, (items[0] as VoiceItem).state)
        assertEquals("", AppPrefs.getTtsCoachVoiceSelectType(activity))
    }

    /**
     * With the download server up and no voice saved, the screen fetches the voice it falls back to
     * from the server and unpacks the preview line's audio into the voice cache; a voice tapped
     * then is picked. The voices' keys and lines are hidden (""), so they share that one package.
     */
    @Test
    fun theFallbackVoiceIsDownloadedFromTheServerAndATappedVoiceIsPicked() {
        // A phone with room for it (the downloader checks the free space first)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 100, 100, 100)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CoachVoiceMicrosoftActivity.starter.start(host, "setting", 0L, -1, 0, -1)
        val activity = Robolectric.buildActivity(CoachVoiceMicrosoftActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The file the cache expects for these parameters; it stays empty until the download has
        // finished and been unpacked.
        val audio = AudioFileCache2.getAudioFile(activity, AudioParams(TtsType.AMAZON, GeneratedSource.AMAZON, pitch = "", baseDataVersion = 3), false)
        // Polls up to 200 times, 50 ms apart (about 10 s of real time). Sleeping lets work on
        // other threads go on, and idling runs whatever that work posted back to the main looper.
        repeat(200) { if (audio.length() == 0L) { Thread.sleep(50); shadowOf(activity.mainLooper).idle() } }
        assertEquals(4044L, audio.length()) // the served package's audio

        val list = activity.findViewById<RecyclerView>(R.id.rv_voice_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(2)) // past the click guard's interval
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.container).performClick()

        assertEquals(DownloadState.SELECTED, ((list.adapter as MultiTypeAdapter).items[2] as VoiceItem).state)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startDownloadServer() = DownloadServer.start()

        @JvmStatic
        @AfterClass
        fun stopDownloadServer() = DownloadServer.stop()
    }
}
