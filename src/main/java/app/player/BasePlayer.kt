/*
 * Defines the shared contract for players that drive an ActionPlayView. Subclasses implement
 * playback control and attachment, while the base class holds the Context and decides whether AOE
 * decoding is used. Process-wide switches live in the companion object and apply to every player
 * instance.
 */
package app.player

import android.content.Context
import android.text.TextUtils

import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrames

/**
 * 抽象播放器
 *
 */
abstract class BasePlayer(ctx: Context) {

  private val context = ctx

  open fun setOverrideFlag(overrideFlag: Boolean) {
    this.overrideFlag = overrideFlag
  }

  abstract fun isPaused(): Boolean

  /**
   * 播放
   */
  abstract fun play(actionFrames: ActionFrames?)

  /**
   * 恢复
   */
  abstract fun resume()

  /**
   * 暂停
   */
  abstract fun pause()

  abstract fun attach(actionPlayView: ActionPlayView)

  /**
   * 停止
   */
  abstract fun stop()

  /**
   * 是否使用AOE，给子类用
   */
  fun shouldUseAoe(): Boolean {
    // With mode "DEFAULT", neither branch matches, so the result falls back to the global
    // defaultAoe, which starts as true.
    return when (mode) {
      aoeMode -> true
      zoeMode -> false
      else -> defaultAoe
    }
  }

  protected fun getContext2(): Context {
    return context
  }

  open fun setSpeed(speed: Float) {}

  open fun getFrameDelay(): Long = 0

  open fun reset() {}

  open fun getLoopCount(): Int = 0

  var overrideFlag: Boolean? = null

  private var mode: String = defaultMode

  /**
   * Companion state is shared by all players, so a setter changes behaviour for every instance,
   * including ones already created.
   */
  companion object Helper {
    private var defaultAoe = true
    private var useAssetDecoder = false
    private var defaultMode = "DEFAULT"
    private var aoeMode = "AOE"
    private var zoeMode = "ZOE"
    private var debugMode = true

    fun isAssetPath(path: String): Boolean {
      // Matches the asset prefix anywhere in the path, not only at its start; empty paths are
      // rejected before the search.
      return !TextUtils.isEmpty(path) && path.indexOf("file:///android_asset/") >= 0
    }

    fun assetRelativePath(path: String): String {
      return path.substring(path.indexOf("file:///android_asset/") + 22)
    }

    fun setDefaultAoe(defaultAoe: Boolean) {
      BasePlayer.defaultAoe = defaultAoe
    }

    fun setUseAssetDecoder(useAssetDecoder: Boolean) {
      BasePlayer.useAssetDecoder = useAssetDecoder
    }

    fun setDebugMode(debugMode: Boolean) {
      BasePlayer.debugMode = debugMode
    }

    fun getDebugMode() = debugMode

    fun getUseAssetDecoder() = useAssetDecoder
  }
}
