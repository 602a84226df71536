/*
 * Plays queued sound files one at a time, using SoundPool for short clips and ExoPlayer for long
 * ones or where the config asks for it. play() hands each SoundConfig to sendToPlay, which puts it
 * on a rendezvous channel. A single consumer coroutine takes one item, reads its length, and plays
 * it. It waits out the clip before taking the next, so sounds never overlap. stop() cuts the
 * current sound off and cancels the scope, which drops the consumer and every pending send; the
 * next play() rebuilds them. currentStreamId, exoPlaying and exoPlayer are shared between the
 * consumer, the main-thread player callbacks and stop().
 */
package app.tts

import core.AppContext
import app.tts2.TtsManager
import archive.AudioFileValidator
import archive.AudioLog
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlin.coroutines.resume
import tts.SoundConfig

object SoundChannelPlayer {
    // 协程作用域
    private var scope: CoroutineScope? = null
    /**
     * Used only by stop() to drain unloadChannel; sendToPlay creates it lazily on the IO
     * dispatcher together with scope.
     */
    private var unloadScope: CoroutineScope? = null
    @Volatile
    private var exoPlayer: ExoPlayer? = null
    /**
     * Set just before ExoPlayer is prepared and cleared on end, error, timeout or stop;
     * stopExoPlayerInternal only touches the player while this is true.
     */
    @Volatile
    private var exoPlaying = false
    /**
     * At most one consumer runs; null tells sendToPlay to start a new one, and stop() sets it back
     * to null.
     */
    private var consumerJob: Job? = null

    // 使用Channel实现播放队列与音效互斥
    @Volatile
    private var soundPool: SoundPool? = createSoundPool()
    /**
     * Rendezvous channel with no buffer, so each queued item is a suspended sender until the
     * consumer takes it.
     */
    @Volatile
    private var sendChannel: Channel<SoundConfig>? = Channel()
    /**
     * Buffered to 100 items; stop() unloads the samples it holds.
     */
    @Volatile
    private var unloadChannel: Channel<SoundConfig>? = Channel(100)

    // 播放的唯一标识
    @Volatile
    private var currentStreamId: Int = -1

    // 播放消费协程
    private fun getAConsumerJob(): Job? = scope?.launch {
        // Items are handled strictly one after another: the next receive happens only after the
        // previous sound's wait or ExoPlayer run returns. Cancellation from stop() ends the loop
        // by throwing out of receive or the wait.
        while (sendChannel != null && !sendChannel!!.isClosedForReceive) {
            val config = sendChannel!!.receive()

            // 提前读取文件时长
            val duration = readDuration(config)
            // The measured length is written back onto the config; it is 0 when readDuration hit
            // an exception.
            config.duration = duration.toInt()
            AudioLog.log("音频时长: ${duration}ms, 文件: ${config.originalName}")

            // 判断播放方式
            val useExo = config.useExoPlayer || duration > TtsConfig.getTimeoutMs()

            // ExoPlayer is chosen by flag or by length. For example, if getTimeoutMs returned
            // 5000, an 8000 ms file would go to ExoPlayer and a 3000 ms one to SoundPool.
            if (!useExo) {
                // SoundPool播放
                val newConfig = loadSound(config)
                // 确保加载成功且soundId有效
                if (newConfig.soundId > 0) {
                    // The same volume is used for the left and right channels.
                    val volume = TtsManager.getVolume()
                    // 播放速率
                    val rate = AudioFileValidator.getPlayRate()
                    // play returns 0 when it fails, and a null pool gives null, which is recorded
                    // as 0. stop() treats any id above -1 as live.
                    val streamId = soundPool?.play(
                        newConfig.soundId,
                        volume,
                        volume,  // leftVolume, rightVolume
                        1,       // priority
                        0,       // loop (0=no loop, -1=loop forever)
                        rate     // rate (1.0=normal)
                    )
                    // 设置当前播放的streamId
                    currentStreamId = streamId ?: 0
                    AudioLog.log("SoundPool播放中... ${newConfig.soundId},duration=${duration},originalName ${newConfig.originalName}")
                    try {
                        // SoundPool gives no completion callback, so the player sleeps for the
                        // clip length scaled by rate: 3000 ms at rate 1.5 waits 2000 ms. If stop()
                        // cancels during the wait, the finally still unloads the sample, but the
                        // finished listener below is skipped.
                        delay((duration / rate).toLong())
                    } finally {
                        // The sample is freed once played, or when the wait is cancelled.
                        soundPool?.unload(newConfig.soundId)
                    }
                    // 播放结束清除id
                    currentStreamId = -1
                    newConfig.finishedListener?.onFinished(newConfig.originalName)
                    AudioLog.log("SoundPool播放完成 ${newConfig.soundId} originalName ${newConfig.originalName}")
                } else {
                    // A failed load (soundId -1) still reports the item as finished, even though
                    // nothing was played.
                    newConfig.finishedListener?.onFinished(newConfig.originalName)
                }
            } else {
                // ExoPlayer备用播放
                // The player is bound to the main looper, so it is driven from the main thread.
                withContext(Dispatchers.Main) { playWithExoPlayer(config, duration) }
            }
        }
    }

    /**
     * Reads the length in milliseconds from the file's metadata and always releases the retriever.
     */
    private fun readDuration(config: SoundConfig): Long {
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(config.file.absolutePath)
            val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // When the file has no duration tag, the config's own delay is used instead.
            return durationStr?.toLong() ?: config.delay.toLong()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            mmr.release()
        }
        // Reached only after an exception, including a duration string that does not parse as a
        // number.
        return 0
    }

    // 封装SoundPool创建逻辑
    private fun createSoundPool(): SoundPool {
        // The stream limit and the audio attributes all come from TtsConfig.soundPoolConfig.
        val config = TtsConfig.soundPoolConfig
        return SoundPool.Builder()
            .setMaxStreams(config.maxStream)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(config.usage)
                    .setContentType(config.contentType)
                    .build()
            )
            .build()

    }

    // 使用协程异步加载音频
    private suspend fun loadSound(config: SoundConfig): SoundConfig {
        // Suspends until LoadCompleteListener resumes with the config, which by then carries a
        // soundId or -1.
        return suspendCancellableCoroutine {
            // The listener is set before load so the callback cannot arrive first. It replaces any
            // earlier listener on the pool, which works because the consumer loads one file at a
            // time.
            soundPool?.setOnLoadCompleteListener(LoadCompleteListener(config, it))
            val loadId = soundPool?.load(config.file.path, 1)
            AudioLog.log("loading...." + config.toString() + "},loadID=" + loadId)
        }
    }

    /**
     * Returns without waiting for playback. With isClear set, everything playing or queued is
     * dropped first.
     */
    @JvmStatic
    fun play(config: SoundConfig) {
        ensureResources()
        // stop() runs before the send, so the new item goes to the fresh scope and consumer that
        // sendToPlay then creates.
        if (config.isClear) {
            stop()
        }
        sendToPlay(config)
    }

    /**
     * Recreates any of the pool or channels that is null. A recreated unloadChannel is unbuffered,
     * unlike the initial one.
     */
    private fun ensureResources() {
        if (null == soundPool) {
            soundPool = createSoundPool()
        }
        if (null == sendChannel) {
            sendChannel = Channel()
        }
        if (null == unloadChannel) {
            unloadChannel = Channel()
        }
    }

    /**
     * Lazily builds both IO scopes and the consumer, then queues the config.
     */
    private fun sendToPlay(config: SoundConfig) {
        // 确保协程作用域有效
        if (null == scope) {
            scope = CoroutineScope(Dispatchers.IO)
        }
        if (null == unloadScope) {
            unloadScope = CoroutineScope(Dispatchers.IO)
        }
        // The null check keeps a second consumer from competing for the same channel.
        if (consumerJob == null) {
            consumerJob = getAConsumerJob()
        }
        // Sent from its own coroutine so play() returns at once. The channel has no buffer, so the
        // send waits until the consumer takes the item. Started undispatched so that sends join
        // the channel in call order.
        scope?.launch(start = CoroutineStart.UNDISPATCHED) {
            AudioLog.log("sendToPlay.." + config.toString())
            sendChannel?.send(config)
        }
    }

    // ExoPlayer备用播放方案
    private suspend fun playWithExoPlayer(config: SoundConfig, duration: Long) {
        // 确保appContext不为空
        if (AppContext.getAppContext() == null) {
            // This path returns without calling the finished listener.
            AudioLog.log("appContext为空，无法创建ExoPlayer，跳过播放: ${config.originalName}")
            return
        }
        
        try {
            // 检查音频文件是否存在
            if (!config.file.exists()) {
                AudioLog.log("音频文件不存在: ${config.file.absolutePath}")
                config.finishedListener?.onFinished(config.originalName)
                return
            }
            
            // 标记ExoPlayer正在播放
            exoPlaying = true
            
            // 确保ExoPlayer实例可用
            if (exoPlayer == null) {
                // The first ExoPlayer use builds the instance here, on the main thread set by the
                // caller's withContext.
                try {
                    exoPlayer = ExoPlayer.Builder(AppContext.getAppContext()).build()
                    AudioLog.log("创建新的ExoPlayer实例成功")
                } catch (e: Exception) {
                    AudioLog.log("创建ExoPlayer失败: ${e.message}")
                    config.finishedListener?.onFinished(config.originalName)
                    return
                }
            } else {
                // A reused player is stopped and emptied so the previous item cannot keep playing.
                try {
                    // 重用现有实例，先重置
                    exoPlayer!!.stop()
                    exoPlayer!!.clearMediaItems()
                    AudioLog.log("重用现有ExoPlayer实例")
                } catch (e: Exception) {
                    AudioLog.log("重置ExoPlayer失败: ${e.message}")
                    // 如果重置失败，重新创建
                    try {
                        // The failed instance is released before it is replaced.
                        exoPlayer?.release()
                        exoPlayer = ExoPlayer.Builder(AppContext.getAppContext()).build()
                        AudioLog.log("重新创建ExoPlayer实例成功")
                    } catch (e2: Exception) {
                        AudioLog.log("重新创建ExoPlayer也失败: ${e2.message}")
                        config.finishedListener?.onFinished(config.originalName)
                        return
                    }
                }
            }
            
            // 设置音量
            exoPlayer!!.volume = TtsManager.getVolume()
            
            // done lets this coroutine wait for the player callbacks. finished ensures that end,
            // error and timeout together call onFinished at most once. Both are touched only on
            // the main thread.
            val done = CompletableDeferred<Unit>()
            var finished = false
            
            val listener = object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    AudioLog.log("ExoPlayer状态变化: $playbackState, 文件: ${config.originalName}")
                    when (playbackState) {
                        Player.STATE_READY -> {
                            AudioLog.log("ExoPlayer准备就绪: ${config.originalName}")
                        }

                        // Only ENDED and an error finish the item; the other states just log.
                        Player.STATE_ENDED -> {
                            AudioLog.log("ExoPlayer播放完成: ${config.originalName}")
                            exoPlaying = false
                            if (!finished) {
                                finished = true
                                config.finishedListener?.onFinished(config.originalName)
                            }
                            if (!done.isCompleted) {
                                done.complete(Unit)
                            }
                        }

                        Player.STATE_BUFFERING -> {
                            AudioLog.log("ExoPlayer缓冲中: ${config.originalName}")
                        }

                        Player.STATE_IDLE -> {
                            AudioLog.log("ExoPlayer空闲状态: ${config.originalName}")
                        }
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    AudioLog.log("ExoPlayer播放错误: ${error.message}, 文件: ${config.originalName}")
                    exoPlaying = false
                    if (!finished) {
                        finished = true
                        config.finishedListener?.onFinished(config.originalName)
                    }
                    if (!done.isCompleted) {
                        done.complete(Unit)
                    }
                }
            }
            
            // A new listener is added for each item and removed in the finally below.
            exoPlayer!!.addListener(listener)

            val uri = Uri.fromFile(config.file)
            AudioLog.log("创建MediaItem，文件路径: ${config.file.absolutePath}, Uri: $uri")
            
            exoPlayer!!.setMediaItem(MediaItem.fromUri(uri))
            AudioLog.log("ExoPlayer准备播放: ${config.originalName}")
            // prepare must come before play for the media item to load.
            exoPlayer!!.prepare()
            exoPlayer!!.play()

            AudioLog.log("ExoPlayer开始播放: ${config.originalName}, 预计时长: ${duration}ms")
            
            // The wait is capped at the file length plus the config delay plus 10 s: 4000 ms with
            // a 500 ms delay gives 14500 ms.
            try {
                // 等待音频播放完成，给一个合理的超时时间
                withTimeout(duration + config.delay + 10000) { // 额外10秒缓冲
                    done.await()
                }
            } catch (e: TimeoutCancellationException) {
                AudioLog.log("ExoPlayer播放超时: ${config.originalName}")
                // exoPlaying is still true here, so the internal stop does halt the player.
                stopExoPlayerInternal()
                if (!finished) {
                    finished = true
                    config.finishedListener?.onFinished(config.originalName)
                }
            } finally {
                try {
                    // Removing the listener keeps it from firing for the next item on the reused
                    // player.
                    exoPlayer?.removeListener(listener)
                } catch (e: Exception) {
                    AudioLog.log("移除ExoPlayer监听器时发生错误: ${e.message}")
                }
            }
        } catch (e: CancellationException) {
            // 协程被取消，不抛异常
            AudioLog.log("ExoPlayer播放被中断，静默停止: ${config.originalName}")
            // stop() clears exoPlaying before cancelling, so this call may do nothing; no finished
            // listener is called on this path.
            stopExoPlayerInternal()
        } catch (e: Exception) {
            AudioLog.log("ExoPlayer播放异常: ${e.message}, 文件: ${config.originalName}")
            AudioLog.log("异常堆栈: ${e.stackTraceToString()}")
            exoPlaying = false
            config.finishedListener?.onFinished(config.originalName)
        }
    }

    /**
     * 停止ExoPlayer内部方法
     */
    private fun stopExoPlayerInternal() {
        // Stops and empties the player only while exoPlaying is set. The flag is cleared even if
        // stopping throws.
        try {
            exoPlayer?.let { player ->
                if (exoPlaying) {
                    player.stop()
                    player.clearMediaItems()
                    exoPlaying = false
                    AudioLog.log("ExoPlayer内部停止完成")
                }
            }
        } catch (e: Exception) {
            AudioLog.log("停止ExoPlayer内部方法时发生错误: ${e.message}")
            exoPlaying = false
        }
    }

    // 加载完成监听器
    private class LoadCompleteListener(
        private val config: SoundConfig,
        private val cont: CancellableContinuation<SoundConfig>
    ) : SoundPool.OnLoadCompleteListener {
        /**
         * Status 0 means the sample loaded; any other value marks it as failed with -1.
         */
        override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
            // 设置 soundId
            if (status == 0) {
                config.soundId = sampleId
            } else {
                config.soundId = -1  // 加载失败
            }
            // Resuming is skipped when the waiting coroutine was already cancelled.
            if (cont.isActive) {
                AudioLog.log("load completed " + config.toString())
                cont.resume(config)
            }
        }
    }

    /**
     * Cuts off the current sound, drops any queued sends and the consumer, and then frees any
     * SoundPool samples still queued for unloading.
     */
    fun stop() {
        // The order is: cut the live SoundPool stream, halt ExoPlayer, cancel the consumer and
        // scope, then unload queued samples.
        AudioLog.log("stop play----------------------$currentStreamId unloadChannel=" + unloadChannel?.isEmpty)
        // 停止当前播放的SoundPool音效
        if (currentStreamId > -1) {
            // An id of 0, recorded when play failed, also passes the check above.
            soundPool?.stop(currentStreamId)
            currentStreamId = -1
        }
        
        // 停止ExoPlayer
        if (exoPlaying && exoPlayer != null) {
            try {
                exoPlayer!!.stop()
                AudioLog.log("ExoPlayer已停止")
            } catch (e: Exception) {
                AudioLog.log("停止ExoPlayer时发生错误: ${e.message}")
            }
            exoPlaying = false
        }
        
        // 取消消费协程
        consumerJob?.cancel()
        consumerJob = null
        // Cancelling the scope also cancels the pending send coroutines from sendToPlay, so queued
        // items are dropped. Nulling the scope makes the next play() build a new scope and
        // consumer.
        scope?.cancel()
        scope = null
        
        // 卸载已播放的音效
        if (unloadChannel != null && !unloadChannel!!.isEmpty) {
            // The loop drains whatever is queued, checking for emptiness before each receive, and
            // unloads only ids above 0.
            unloadScope?.launch {
                while (unloadChannel != null && !unloadChannel!!.isEmpty) {
                    val config = unloadChannel!!.receive()
                    if (config.soundId > 0) {
                        val ok = soundPool?.unload(config.soundId)
                        AudioLog.log("id=${config.soundId},originaName=${config.originalName},unloadSuccess=$ok")
                    }
                }
            }
        }
    }

}
