/*
 * Runs the music panel end to end under Robolectric. It puts two downloaded tracks on disk, hosts
 * the panel in a bare activity, and then checks three things: the default choice, a tap on a list
 * row, and the done button. Each track needs a file with bytes, a FontLoader registration and a
 * ShadowMediaPlayer media entry before the shared MusicPlayer can play it. The @After release
 * stops that singleton from carrying a track into later tests. Every step idles the main looper so
 * posted work runs before the asserts.
 */
package app.music

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util3.MusicConfig
import app.util3.MusicStorage
import com.zaldadex.music_lib.player.MusicPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pribemex.dailyyoga.go.weightloss.loseweight.R
import util.FontLoader

@RunWith(RobolectricTestRunner::class)
class MusicSettingFragmentTest {

    @After
    fun releasePlayer() = MusicPlayer.getInstance().release()

    @Test
    fun choosingADownloadedTrackSavesAndPlaysItAndDoneClosesThePanel() {
        val context = RuntimeEnvironment.getApplication()
        for (id in listOf("relax_piano", "energy_beat")) {
            val file = MusicStorage.getMusicFile(context, id)
            file.writeBytes(byteArrayOf(1, 2, 3))
            FontLoader.registerFile(context, id)
            // MediaInfo takes a 60_000 ms duration and a 0 preparation delay, so the shadow player
            // prepares at once. Without an entry the shadow player has no media info for that
            // path.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(60_000, 0))
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.clMain })
        // as the sound options screen opens its music panel
        val fragment = MusicSettingFragment.newInstance(0, true)
        var closed = false
        fragment.setOnCloseListener(object : MusicSettingFragment.OnCloseListener {
            override fun onClose2() { closed = true }
        })
        // The fragment is tagged "music" and put on the back stack. The last assert looks up that
        // tag to confirm the panel has gone.
        activity.supportFragmentManager.beginTransaction().replace(R.id.clMain, fragment, "music").addToBackStack("music").commit()
        shadowOf(Looper.getMainLooper()).idle()
        // nothing chosen yet: the first downloaded track becomes the choice
        assertEquals("relax_piano", MusicConfig.selectedMusic)

        val list = activity.findViewById<RecyclerView>(R.id.music_list)
        // The test relies on adapter position 2 being the row for "energy_beat". Changing the
        // list's rows or their order moves it.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("energy_beat", MusicConfig.selectedMusic)
        // The test checks both the saved setting and the player's current song, so one tap must
        // both persist the choice and play it.
        assertEquals("energy_beat", MusicPlayer.getInstance().currentSongId)

        activity.findViewById<View>(R.id.music_done_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(closed)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("music"))
    }
}
