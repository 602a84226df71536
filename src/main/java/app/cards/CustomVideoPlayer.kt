package app.cards

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import java.io.IOException

/**
 * 视频播放器（基于 TextureView）
 */
class CustomVideoPlayer(private val context: Context, private val container: FrameLayout) {
    private var mediaPlayer: MediaPlayer? = null
    private var textureView: TextureView? = null
    
    private var videoUri: Uri? = null
    
    // 状态标志
    private var isInitialized = false
    private var isVideoPrepared = false
    private var isPlaying = false
    private var renderStarted = false

    private var coverImage: ImageView? = null
    private var posterResId: Int = 0
    
    // 回调
    private var onPreparedCallback: (() -> Unit)? = null
    private var onCompletionCallback: (() -> Unit)? = null
    private var onErrorCallback: ((what: Int, extra: Int) -> Boolean)? = null
    private var onInfoCallback: ((what: Int, extra: Int) -> Boolean)? = null
    private var onSeekCompleteCallback: (() -> Unit)? = null

    private var surface : Surface? = null
    
    // 配置
    private var loop: Boolean = true
    private var needAutoPlay: Boolean = true
    
    private var seekToPosition: Int = -1


    /**
     * 设置视频并准备播放
     * @param videoUri 视频资源URI
     * @param seekToPositionInMs 开始播放的位置（毫秒）
     * @param isAutoPlay 是否自动播放
     * @param isLoop 是否循环播放
     * */
    fun setup(
        videoUri: Uri,
        posterResId: Int,
        seekToPositionInMs: Int = 0,
        isAutoPlay: Boolean = false,
        isLoop: Boolean = true
    ) {
        if (isInitialized) {
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            return
        }
        
        LogUtils.log(StringDecoder.decode("", ""), "CustomVideoPlayer: 开始初始化 seekTime=$seekToPositionInMs, autoPlay=$isAutoPlay")
        this.videoUri = videoUri
        this.posterResId = posterResId
        this.seekToPosition = seekToPositionInMs
        this.needAutoPlay = isAutoPlay
        this.loop = isLoop

        setupViews()
        createPlayer()
        prepareSource()
        isInitialized = true
    }

    fun setVideoResource(
        videoResId: Int,
        posterResId: Int,
        seekToPositionInMs: Int = 0,
        isAutoPlay: Boolean = false,
        isLoop: Boolean = true
    ) {
        val videoUri = Uri.parse("android.resource://" + context.packageName + "/" + videoResId)
        setup(videoUri, posterResId, seekToPositionInMs, isAutoPlay, isLoop)
    }
    
    /**
     * 开始播放
     */
    fun start() {
        if (!isInitialized || !isVideoPrepared) {
            return
        }
        
        mediaPlayer?.start()
        isPlaying = true
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }

    
    /**
     * 暂停播放
     */
    fun pause() {
        if (isInitialized && isVideoPrepared && isPlaying) {
            mediaPlayer?.pause()
            isPlaying = false
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
    }
    
    /**
     * 停止播放
     */
    fun stop() {
        if (!isInitialized) return
        
        mediaPlayer?.stop()
        isPlaying = false
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }
    
    /**
     * 释放资源
     */
    fun release() {
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        
        isInitialized = false
        isVideoPrepared = false
        isPlaying = false
        renderStarted = false

        
        mediaPlayer?.stop()
        mediaPlayer?.release()

        mediaPlayer = null

        surface?.release()
        surface = null

        textureView = null
        coverImage = null
        
        videoUri = null

        
        onPreparedCallback = null
        onCompletionCallback = null
        onErrorCallback = null
        onInfoCallback = null
        onSeekCompleteCallback = null
    }


    /**
     * 创建播放器
     */
    private fun createPlayer() {
        mediaPlayer = MediaPlayer().apply {
            // 设置播放器监听器
            setOnPreparedListener {
                onPrepared()
            }
            
            setOnCompletionListener {
                onCompletion(this@apply)
            }
            
            setOnErrorListener { _, what, extra ->
                onError(this@apply, what, extra)
            }

            setOnInfoListener { mp, what, extra ->
                onInfo(what, extra)
            }

            setOnSeekCompleteListener {
                onSeekComplete()

            }
        }

        textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                st: SurfaceTexture,
                w: Int,
                h: Int
            ) {
                if (DebugFlags.isDebug) {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
                surface = Surface(st)
                mediaPlayer?.setSurface(surface)

                if (isInitialized && !isVideoPrepared) {
                    if (DebugFlags.isDebug) {
                        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    }
                    prepareSource()
                }
            }

            override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
                if (DebugFlags.isDebug) {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
                surface?.release(); surface = null
                return true
            }

            override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {}

            override fun onSurfaceTextureUpdated(st: SurfaceTexture) {
                if (!renderStarted && isVideoPrepared) {
                    renderStarted = true
                    container.post { fadeOutPoster() }
                }
            }
        }
    }


    /**
     * 设置 View（海报和视频View）
     */
    private fun setupViews() {
        container.removeAllViews()
        // 视频 Surface
        textureView = TextureView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        container.addView(textureView)
        // 封面海报（顶层）
        if (posterResId != 0) {
            coverImage = ImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(posterResId)
                z = 1f
                visibility = View.VISIBLE
            }
            container.addView(coverImage)
        }
    }

    private fun prepareSource() {
        videoUri?.let { uri ->
            try {
                mediaPlayer?.reset()
                mediaPlayer?.setDataSource(context, uri)
                mediaPlayer?.prepareAsync()
            } catch (e: IOException) {
                LogUtils.log(StringDecoder.decode("", ""), "CustomVideoPlayer: 加载视频失败: ${e.message}")
                onErrorCallback?.invoke(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            }
        }
    }


    // ==================== 准备阶段 ====================

    /**
     * 视频准备完成
     */
    private fun onPrepared() {
        isVideoPrepared = true
        if (DebugFlags.isDebug) {
            Log.d(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
        applyPlaybackSettings()
        onPreparedCallback?.invoke()
    }

    /**
     * 应用播放设置
     * */
    private fun applyPlaybackSettings() {
        // 设置循环播放
        mediaPlayer?.isLooping = loop
        if (DebugFlags.isDebug) {
            Log.d(
                StringDecoder.decode("", ""),
                "CustomVideoPlayer: 设置循环播放状态为 $loop"
            )
        }
        // 处理开始播放位置
        if (seekToPosition > 1) {
            mediaPlayer?.seekTo(seekToPosition)
            // 根据配置决定是否自动播放
            if (needAutoPlay) {
                mediaPlayer?.start()
                isPlaying = true
            } else {
                isPlaying = false
            }
            if (DebugFlags.isDebug) {
                Log.d(
                    StringDecoder.decode("", ""),
                    "CustomVideoPlayer: 播放到指定时间 $seekToPosition"
                )
            }

        } else {
            // 从头开始播放
            if (needAutoPlay) {
                mediaPlayer?.start()
                isPlaying = true
            } else {
                isPlaying = false
            }
           if (DebugFlags.isDebug) {
               Log.d(
                   StringDecoder.decode("", ""),
                   StringDecoder.decode("", "")
               )
           }
        }
    }

    private fun onCompletion(mp: MediaPlayer) {
        if (DebugFlags.isDebug) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
        if (mp.isLooping) {
            if (DebugFlags.isDebug) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
            mediaPlayer?.start()
            isPlaying = true
        }
        onCompletionCallback?.invoke()
    }

    private fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        LogUtils.log(StringDecoder.decode("", ""), "CustomVideoPlayer: 播放错误 what=$what, extra=$extra")
        LogUtils.log(StringDecoder.decode("", ""), "CustomVideoPlayer: 当前状态 - isVideoPrepared=$isVideoPrepared, isPlaying=${mp.isPlaying}, shouldAutoPlay=$needAutoPlay")

        showPoster()
        return onErrorCallback?.invoke(what, extra) ?: true
        }

    private fun onInfo(what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !renderStarted) {
            renderStarted = true
            container.post { fadeOutPoster() }
        }
        return onInfoCallback?.invoke(what, extra) ?: false
    }

    private fun onSeekComplete() {
        if (DebugFlags.isDebug) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
        onSeekCompleteCallback?.invoke()
    }


    // 封面海报显示与淡出
    private fun showPoster() { coverImage?.visibility = View.VISIBLE }
    private fun fadeOutPoster() {
        coverImage?.animate()?.alpha(0f)?.setDuration(300)?.withEndAction { hidePosterView() }?.start()
    }
    private fun hidePosterView() { coverImage?.visibility = View.GONE }


}
