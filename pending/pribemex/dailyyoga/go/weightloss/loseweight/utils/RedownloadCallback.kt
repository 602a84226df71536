/*
 * Handles the outcome of re-downloading an action's video. On success it looks the file up again
 * and, if the file exists and is non-empty, posts a replay with the same frames, file name and
 * index. On failure, or when the file is still unusable, it posts a player reset and makes the
 * player view visible. All player work is posted to player.handler rather than run on the
 * callback's own thread.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.view.View
import com.google.gson.avo.ActionFrames
import download.BunchDownloadListener
import app.strings.StringDecoder
import app.video.VideoFileManager

// Retries playback once the action video has been downloaded again
class RedownloadCallback(
    private val frames: ActionFrames,
    private val player: ActionVideoPlayer,
    private val fileName: String,
    private val index: Int
) : BunchDownloadListener {
    override fun onFailed(id: Long, msg: String) {
        LogUtils.log(
            StringDecoder.decode("", ""),
            "Redownload failed: $msg id=${frames.actionId}"
        )
        showFallbackView()
    }

    /**
     * Progress is ignored; only the final outcome changes what the player does.
     */
    override fun onProgress(id: Long, path: String, name: String, progress: Int, total: Int) {
    }

    override fun onSuccess(id: Long) {
        LogUtils.log(
            StringDecoder.decode("", ""),
            "Redownload success, retry play id=${frames.actionId}"
        )
        // The callback's id is not used; the file is found again by actionId and fileName.
        val f =
            VideoFileManager.getVideoFile(
                player.playerContext(),
                frames.actionId,
                fileName,
                player.isHardwareDecode(),
                player.downloadListener()
            )
        // A file that exists but has zero length still counts as invalid and goes to the fallback
        // view.
        if (f != null && f.exists() && f.length() > 0) {
            player.handler.post { replayVideo(player, frames, fileName, index) }
        } else {
            LogUtils.log(
                StringDecoder.decode("", ""),
                "Redownload success but file still invalid id=${frames.actionId}"
            )
            showFallbackView()
        }
    }

    private fun showFallbackView() {
        player.handler.post { showPlayerView(player) }
    }

    private companion object {
        fun showPlayerView(player: ActionVideoPlayer) {
            // Any exception from the reset or the visibility change is swallowed, so the posted
            // fallback never throws.
            try {
                player.resetPlayer()
                player.playerView.visibility = View.VISIBLE
            } catch (e: Exception) {
            }
        }

        fun replayVideo(
            player: ActionVideoPlayer,
            frames: ActionFrames,
            fileName: String,
            index: Int
        ) {
            player.playVideo(frames, fileName, index)
        }
    }
}
