/*
 * Plays a meditation video on loop in a texture video view and hides an anchor view once frames
 * appear. play sets a prepared listener, then resolves the video file inside
 * LoadingDialogHelper.runTask and posts setVideoPath and start to the main looper. Once the player
 * is prepared, it loops and watches for the first rendered frame. stop and resume act on the same
 * view afterwards.
 */
package app.meditation2

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import helper.LoadingDialogHelper
import app.meditation.MeditationFileLoader
import pribemex.dailyyoga.go.weightloss.loseweight.views.BgTextureVideoView
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class MeditationVideoPlayer(
    private val context: Context,
    private val videoView: BgTextureVideoView,
    private val anchorView: View?
) {

    val view get() = anchorView

    fun play(meditation: MeditationData) {
        // 请求焦点
        videoView.requestFocus()

        // 配置 MediaPlayer
        videoView.setOnPreparedListener { mp ->
            configurePlayer(mp)
        }

        // 准备视频并播放
        LoadingDialogHelper.runTask {
            prepareVideo(meditation)
        }
    }

    private fun configurePlayer(mp: MediaPlayer) {
        mp.isLooping = true

        videoView.setOnInfoListener { _, what, _ ->
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    // Uses the looper of the thread that delivers the info callback, and the 100
                    // ms delay hides the anchor just after the first frame shows.
                    Handler(Looper.myLooper()!!).postDelayed({
                        view?.visibility = View.GONE
                    }, 100)
                    // True marks the rendering-start event as handled; every other event returns
                    // false as unhandled.
                    true
                }
                else -> false
            }
        }
    }

    private fun prepareVideo(data: MeditationData) {
        val videoFile = MeditationFileLoader.getFile(context.applicationContext, data)
        val videoPath = videoFile.absolutePath

        // Posting here makes setVideoPath and start run on the main thread, whichever thread
        // runTask ran prepareVideo on.
        Handler(Looper.getMainLooper()).post {
            playVideo(videoPath)
        }
    }

    private fun playVideo(path: String) {
        videoView.setVideoPath(path)
        videoView.start()
    }

    fun stop() {
        videoView.stopPlayback()
    }

    fun resume() {
        if (!videoView.isPlaying) {
            videoView.start()
        }
    }

}
