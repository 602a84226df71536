/*
 * Drives MusicPlayer against Robolectric's ShadowMediaPlayer. Each test registers media info for
 * the file path that MeditationFiles derives from a MeditationData, so the shadow player can
 * prepare that exact source. The test then plays the track and watches both isPlaying and the
 * listener. The first test covers play followed by pause. The second lets one track finish and
 * expects the next to start, with onPlayingChanged reporting true once per start. Both tests call
 * destroy in finally, so a failed assertion still releases the player.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.meditation.player

import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData
import storage.MeditationFiles

@RunWith(RobolectricTestRunner::class)
class MeditationMusicPlayerTest {

    @Test
    fun playingAMeditationStartsItsAudioAndPauseStopsIt() {
        val context = RuntimeEnvironment.getApplication()
        val meditation = MeditationData(null, null, null, "5", "m1", null, "1", 5, "Calm", null, null, null)
        val path = MeditationFiles.getFile(context, meditation).absolutePath
        // The duration is 300 000 ms and the preparation delay is 0, so preparing completes
        // without advancing the clock. Without an entry for this path, the shadow player has no
        // media to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(300_000, 0))
        val player = MusicPlayer.getOrCreate()
        var playing = false
        player.setListener(object : MusicPlayer.MusicPlayerListener {
            override fun onCompletion2() {}
            override fun onError() {}
            // The last reported state is kept so the listener is checked as well as isPlaying.
            override fun onPlayingChanged(z: Boolean) { playing = z }
            override fun onPrepared() {}
        })
        try {
            player.playMeditation(meditation)
            assertTrue(player.isPlaying())
            assertTrue(playing)
            player.pause()
            assertFalse(player.isPlaying())
            assertTrue(player.isPaused())
        } finally {
            player.destroy()
        }
    }

    @Test
    fun aTrackPlayedToItsEndLetsTheNextOneStart() {
        val context = RuntimeEnvironment.getApplication()
        val first = MeditationData(null, null, null, "1", "m1", null, "1", 1, "Calm", null, null, null)
        val second = MeditationData(null, null, null, "1", "m2", null, "1", 1, "Sleep", null, null, null)
        for (meditation in listOf(first, second)) {
            val path = MeditationFiles.getFile(context, meditation).absolutePath
            // Each track lasts 60 000 ms, which the 61-second idle below is sized to pass.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(60_000, 0))
        }
        val player = MusicPlayer.getOrCreate()
        val changes = mutableListOf<Boolean>()
        player.setListener(object : MusicPlayer.MusicPlayerListener {
            override fun onCompletion2() {}
            override fun onError() {}
            override fun onPlayingChanged(z: Boolean) { changes.add(z) }
            override fun onPrepared() {}
        })
        try {
            player.playMeditation(first)
            // Advancing the shadow clock past the 60-second duration is what triggers the first
            // track's completion.
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS) // the first track plays to its end
            player.playMeditation(second)
            // Exactly two trues, one per start: finishing the first track adds no false to the
            // list.
            assertEquals(listOf(true, true), changes)
            assertTrue(player.isPlaying())
        } finally {
            player.destroy()
        }
    }
}
