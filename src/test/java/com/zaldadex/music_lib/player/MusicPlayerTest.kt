/*
 * Checks that asking the player singleton to play a track by id opens that track's stored file and
 * reports playback through its listener. The path from MusicStorage is registered with
 * ShadowMediaPlayer as a known source, so the shadow player can prepare it. A latch then waits for
 * the first onPlayingChanged(true).
 */
package com.zaldadex.music_lib.player

import org.robolectric.RuntimeEnvironment
import app.player2.PlayerListener
import app.util3.MusicStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import playlist.Track
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MusicPlayerTest {

    @Test
    fun choosingATrackPlaysItsFile() {
        val context = RuntimeEnvironment.getApplication()
        val path = MusicStorage.getMusicFile(context, "rain").absolutePath
        // The shadow player only knows data sources that have media info registered. The duration
        // here is 60,000 ms, and the second argument, the preparation delay, is zero.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val started = CountDownLatch(1)
        val player = MusicPlayer.getInstance()
        player.addListener(object : PlayerListener {
            override fun onItemStarted(item: Track?) {}
            override fun onItemCompleted(item: Track?) {}
            override fun onItemSelected(item: Track?) {}
            override fun onPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) started.countDown()
            }
        })
        try {
            player.playByMusicIdForcibly(context, "rain")
            // Waits up to five seconds, because playback may start after an asynchronous prepare.
            assertTrue(started.await(5, TimeUnit.SECONDS))
            assertTrue(player.isPlaying)
            assertEquals("rain", player.currentSongId)
        } finally {
            // Release runs in finally, so it happens even when an assertion fails, and no later
            // test starts with this singleton still playing.
            player.release()
        }
    }
}
