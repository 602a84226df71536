/*
 * Puts two music files in place, opens MusicSettingFragment2 on the back stack, taps a track and
 * then Done. It checks that the choice reaches MusicConfig and the UpdateTimeSP preferences, and
 * that Done tells the host and removes the fragment.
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
class MusicSettingFragment2Test {

    /**
     * MusicPlayer is one shared instance, released after each test so a loaded track does not
     * carry into the next.
     */
    @After
    fun releasePlayer() = MusicPlayer.getInstance().release()

    @Test
    fun choosingADownloadedTrackStoresItAndDoneTellsTheHost() {
        val context = RuntimeEnvironment.getApplication()
        for (id in listOf("relax_piano", "energy_beat")) {
            // Each track file is written, registered through FontLoader, and given a 60 000 ms
            // duration in ShadowMediaPlayer so the shadow player has media info for that path.
            val file = MusicStorage.getMusicFile(context, id)
            file.writeBytes(byteArrayOf(1, 2, 3))
            FontLoader.registerFile(context, id)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(60_000, 0))
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.fragment_container })
        // as SoundOptionsActivity's help button opens it
        val fragment = MusicSettingFragment2.newInstance(2, true)
        var closed = false
        fragment.setListener { closed = true }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, "music").addToBackStack("music").commit()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("relax_piano", MusicConfig.selectedMusic)

        // Position 2 is energy_beat's row, as the assertion after the tap shows. The !! fails the
        // test if that row was never bound.
        activity.findViewById<RecyclerView>(R.id.music_list).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("energy_beat", MusicConfig.selectedMusic)
        assertTrue(context.getSharedPreferences("UpdateTimeSP", 0).contains("selected_music"))

        activity.findViewById<View>(R.id.music_done_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(closed)
        // Done pops the back stack entry added with the fragment, so nothing is left under the
        // "music" tag.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("music"))
    }
}
