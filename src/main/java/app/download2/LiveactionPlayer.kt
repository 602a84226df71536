/*
 * Adds a texture and, on top of it, a cover image to the play view. Every play call then goes
 * through startVideo, which releases any earlier MediaPlayer, opens the file, asset or URL, and
 * prepares it once the texture's surface exists. The first rendered frame hides the cover, and
 * stopping shows it again. The prepared callback, resume and pause share the paused flag, so a
 * pause during preparation keeps the video from starting.
 */
package app.download2

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.ImageView
import app.player.BasePlayer
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrames
import java.io.File

/**
 * Plays an exercise's live-action video in an ActionPlayView, over a cover picture that shows
 * until the video runs (and stays alone where the device is not supported). Subclasses say where
 * the videos are kept ([decodeConfig]: folder and file ending).
 */
abstract class LiveactionPlayer(context: Context) : BasePlayer(context) {

    /** Hears the video's MediaPlayer info events (rendering start, buffering, ...). */
    interface PlayListener {
        fun onInfo(what: Int, mp: MediaPlayer, extra: Int, extra2: Int) {}
    }

    abstract val decodeConfig: DownloadParam

    private var playListener: PlayListener? = null
    private var coverView: ImageView? = null
    private var textureView: TextureView? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True whenever no video runs; startVideo clears it, and the prepared callback starts playback
     * only while it is still false.
     */
    private var paused = true
    private var muted = false
    /**
     * Set even when startVideo returns early, so restart can retry a source that was missing or
     * blocked before.
     */
    private var lastSource: String? = null

    fun setPlayListener(listener: PlayListener?) {
        playListener = listener
    }

    /** Silences the video (or not), the one playing and those after it. */
    fun setMuted(muted: Boolean) {
        this.muted = muted
        val volume = if (muted) 0f else 1f
        mediaPlayer?.setVolume(volume, volume)
    }

    /** Plays the last video again from its start (its file may have just been downloaded). */
    fun restart() {
        lastSource?.let { startVideo(it) }
    }

    /** Whether this device may play the video; false leaves the cover alone. */
    fun setSupported(supported: Boolean) {
        // startVideo checks only for false, so this affects later videos; it neither starts nor
        // stops the current one.
        overrideFlag = supported
    }

    override fun attach(actionPlayView: ActionPlayView) {
        val texture = TextureView(getContext2())
        val cover = ImageView(getContext2())
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        actionPlayView.addView(texture, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The cover is added after the texture, so it draws on top and hides the video until
        // rendering starts.
        actionPlayView.addView(cover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        textureView = texture
        coverView = cover
    }

    /** Plays the video of [actionId] from the folder [path] (else [decodeConfig]'s), over [coverRes]. */
    fun play(path: String, actionId: Int, coverRes: Int) {
        coverView?.setImageResource(coverRes)
        // An empty path falls back to decodeConfig.path. The file name is the action id plus
        // decodeConfig.extendsPath, so folder 'v', id 12 and ending '.mp4' give 'v/12.mp4'.
        val folder = path.ifEmpty { decodeConfig.path }
        startVideo(File(folder, "$actionId${decodeConfig.extendsPath}").path)
    }

    /** Plays a video kept in the app's assets, [path] being its folder there. */
    fun playAsset(path: String, actionId: Int, coverRes: Int) {
        coverView?.setImageResource(coverRes)
        startVideo("file:///android_asset/$path/$actionId${decodeConfig.extendsPath}")
    }

    /** Plays the frames' video (the man's or the woman's) on a [colorRes] background. */
    fun play(frames: ActionFrames?, colorRes: Int) {
        coverView?.setBackgroundResource(colorRes)
        play(frames)
    }

    override fun play(actionFrames: ActionFrames?) {
        val frames = actionFrames ?: return
        // man picks manPath, otherwise womanPath; a null or empty path plays nothing and leaves
        // the current video running.
        val source = if (frames.man) frames.manPath else frames.womanPath
        if (!source.isNullOrEmpty()) startVideo(source)
    }

    private fun startVideo(source: String) {
        // Releases the previous player and shows the cover first, so at most one MediaPlayer
        // exists per instance.
        stopVideo()
        lastSource = source
        if (overrideFlag == false) return
        val texture = textureView ?: return
        val player = MediaPlayer()
        try {
            if (BasePlayer.isAssetPath(source)) {
                // openFd works only for assets stored uncompressed. use closes the descriptor once
                // setDataSource returns, which MediaPlayer permits.
                getContext2().assets.openFd(BasePlayer.assetRelativePath(source)).use {
                    player.setDataSource(it.fileDescriptor, it.startOffset, it.length)
                }
            } else {
                // A missing local path with no scheme releases the player and stops; a path
                // containing '://' goes to MediaPlayer unchecked.
                if (!File(source).exists() && !source.contains("://")) return player.release()
                player.setDataSource(source)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            player.release()
            return
        }
        player.isLooping = true
        if (muted) player.setVolume(0f, 0f)
        // The first rendered frame hides the cover; returning false leaves the event unhandled.
        player.setOnInfoListener { mp, what, extra ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) coverView?.alpha = 0f
            playListener?.onInfo(what, mp, extra, 0)
            false
        }
        // Starts only if no pause came in while preparing; otherwise a later resume starts it.
        player.setOnPreparedListener { if (!paused) it.start() }
        mediaPlayer = player
        paused = false
        if (texture.isAvailable) {
            prepare(player, texture.surfaceTexture!!)
        } else {
            texture.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
                    // The identity check drops a surface that arrives after a newer video has
                    // replaced this player.
                    if (mediaPlayer === player) prepare(player, st)
                }
                override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {}
                override fun onSurfaceTextureDestroyed(st: SurfaceTexture) = true
                override fun onSurfaceTextureUpdated(st: SurfaceTexture) {}
            }
        }
    }

    private fun prepare(player: MediaPlayer, st: SurfaceTexture) {
        player.setSurface(Surface(st))
        player.prepareAsync()
    }

    private fun stopVideo() {
        mediaPlayer?.release()
        mediaPlayer = null
        coverView?.alpha = 1f
        paused = true
    }

    override fun isPaused(): Boolean = paused

    override fun resume() {
        paused = false
        // start on a player not yet prepared throws IllegalStateException, which is logged. paused
        // is already false, so the prepared callback starts the video instead.
        try {
            mediaPlayer?.start()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun pause() {
        paused = true
        try {
            mediaPlayer?.pause()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun stop() {
        stopVideo()
    }
}
