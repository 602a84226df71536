/*
 * Shows the video for one exercise: the starting intent supplies an action id and a video URL,
 * from which a WebVideoPlayer is built lazily and loaded into the layout's container, while the
 * URL is also shown as text. The player is released in onDestroy, and the up arrow behaves like
 * back. The playback callbacks do nothing on load or failure.
 */
package androidx.appcompat.test.exercisestester

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.firebase.WebVideoPlayer
import res.Layouts
import res.ViewIds

open class YoutubeVideoActivity : AppCompatActivity() {

    /**
     * Falls back to 0 when the intent has no "action_id" extra.
     */
    private val actionId by lazy { intent.getIntExtra("action_id", 0) }
    /**
     * Null when the extra is missing; the null is passed as is to both the player and the
     * TextView.
     */
    private val videoUrl by lazy { intent.getStringExtra("video_url") }
    /**
     * Lazy, so the player is built on first use in onCreate, when the intent is already available.
     */
    private val player by lazy { WebVideoPlayer(this, actionId, videoUrl, "") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar?.setTitle("Exercise video")
        }
        setContentView(Layouts.activityYoutubeVideo)

        // Must follow setContentView, otherwise the container lookup finds no view.
        player.load(findViewById<FrameLayout>(ViewIds.videoContainer), PlaybackListener())

        findViewById<TextView>(ViewIds.videoUrlText).text = videoUrl
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    class PlaybackListener : WebVideoPlayer.PlayerCallback {
        override fun onLoaded() {
            // No Implementation
        }

        override fun onFailed() {
            // No Implementation
        }

    }
}
