package com.zaldadex.music_lib.player

import android.media.MediaPlayer
import app.util3.MusicConfig
import app.util3.MusicStorage
import com.zaldadex.music_lib.data.MusicDataManager
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MusicPlayerTest {

    @Test
    fun choosePlayPauseWithStoredVolume() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setAppContext(app)
        // The track list shipped with the app names the chosen track.
        val track = MusicDataManager.getData(app).first()
        val file = MusicStorage.getMusicFile(app, track.music)
        file.parentFile?.mkdirs()
        file.writeBytes(ByteArray(16))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(track.duration * 1000, 0))

        MusicConfig.volume = 0.3f
        MusicConfig.selectedMusic = track.music
        val player = MusicPlayer.getInstance()
        player.playByMusicIdForcibly(app, MusicConfig.selectedMusic)
        val deadline = System.currentTimeMillis() + 5000
        while (!player.isPlaying && System.currentTimeMillis() < deadline) Thread.sleep(20)

        assertTrue(player.isPlaying)
        assertEquals(track.music, player.currentSongId)
        val field = MusicPlayer::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        val shadow = Shadow.extract<ShadowMediaPlayer>(field.get(player) as MediaPlayer)
        assertEquals(0.3f, shadow.leftVolume, 0.001f)

        assertTrue(player.pause())
        assertFalse(player.isPlaying)
        assertEquals(0.3f, MusicConfig.volume, 0.001f)
        player.release()
    }
}
