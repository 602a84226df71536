/*
 * Keeps a process-wide pool of ExoPlayer instances that holds at most one idle player, so a reset
 * player can be handed out again instead of building a new one. Construction seeds the pool with
 * one player. acquirePlayer pops that player or builds a fresh one. releasePlayer keeps a player
 * only while the pool is empty and otherwise releases it. Pool access is synchronized on the
 * instance, and getInstance creates the single instance lazily.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import java.util.Stack
import renderer.RenderersFactory
import renderer.RenderersFactoryBuilder
import selector.DefaultSelectorFactory
import selector.SourceFactory
import app.strings.StringDecoder
import tracks.TrackSelector

/**
 * ExoPlayer 池化管理类，复用 Player 提升性能。
 * 使用同步的单例模式来确保线程安全。
 */
class ExoPlayerPool private constructor(context: Context) {

    /**
     * Idle players; the pushes in this class keep its size at zero or one.
     */
    private val playerPool = Stack<ExoPlayer>()
    private val appContext: Context = context.applicationContext
    /**
     * 创建支持解码器回退的 ExoPlayer 播放器实例
     * @return 配置好的 ExoPlayer 实例
     */

    private fun createPlayerWithFallback(): ExoPlayer {
        // Every player, pooled or extra, is built with the same renderers factory (extension mode
        // 2) and the same configured source factory.
        return ExoPlayer.Builder(appContext, createRenderersFactory(true))
            .s(createMediaSourceFactory())
            .i()
    }

    private fun createRenderersFactory(enableDecoderFallback: Boolean): RenderersFactory {
        // The only caller passes true, so the mode is 2; decoder fallback is set to true whatever
        // the flag.
        val extensionMode = if (enableDecoderFallback) {
            2
        } else {
            1
        }
        
        val builder = RenderersFactoryBuilder(appContext)
            .setExtensionMode(extensionMode).setDecoderFallback(true)

        return builder
    }

    private fun createMediaSourceFactory(): SourceFactory {
        val factory = DefaultSelectorFactory(appContext)
        factory.setParameters(createTrackSelector())
        return factory
    }

    private fun createTrackSelector(): TrackSelector {
        val builder = DefaultSelectorFactory.Builder(appContext)
        builder.setTrackTypeDisabled(1, true)
        return builder.build()
    }

    /**
     * Seeds the pool so the first acquirePlayer reuses a player instead of building one.
     */
    init {
        initPlayer()
    }

    private fun initPlayer() {
        LogUtils.log(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        val player = createPlayerWithFallback()
        playerPool.push(player)
    }

    /**
     * 从池子中获取 ExoPlayer，如果池子为空则新建一个。
     */
    @Synchronized
    fun acquirePlayer(): ExoPlayer {
        // Example: after init, the first call reuses the seeded player and leaves the pool at 0. A
        // second call before any release builds a new player.
        return if (playerPool.isNotEmpty()) {
            val player = playerPool.pop()
            LogUtils.log(StringDecoder.decode("", ""), "acquirePlayer 复用 ${playerPool.size} $player")
            player
        } else {
            val player = createPlayerWithFallback()
            LogUtils.log(StringDecoder.decode("", ""), "acquirePlayer 新建 ${playerPool.size} $player")
            player
        }
    }

    /**
     * 释放 ExoPlayer，根据池大小决定是否销毁或重置。
     */
    @Synchronized
    fun releasePlayer(player: ExoPlayer) {
        // Removing first means a player that is already idle is not pushed a second time.
        playerPool.remove(player)
        // Only a player returned to an empty pool is reset and kept. Example: releasing two
        // acquired players resets and pools the first and fully releases the second.
        if (playerPool.size < 1) {
            player.stop()
            player.k(0L)
            player.p(null)
            player.M(null)
            player.s()
            player.n(0)
            player.A(false)
            playerPool.push(player)
            LogUtils.log(StringDecoder.decode("", ""), "releasePlayer：reset ${playerPool.size} $player")
        } else {
            // After release() the caller must not use this player again.
            player.release()
            LogUtils.log(StringDecoder.decode("", ""), "releasePlayer release ${playerPool.size} $player")
        }
    }


    companion object ExoPlayerPoolHolder {
        private var sharedInstance: ExoPlayerPool? = null

        /**
         * 获取单例实例。
         */
        @Synchronized
        fun getInstance(context: Context): ExoPlayerPool {
            // The first caller's context fixes the application context for the whole process;
            // contexts passed later are ignored.
            if (sharedInstance == null) {
                sharedInstance = ExoPlayerPool(context)
            }
            return sharedInstance!!
        }
    }

}
