/*
 * Plays a frame sequence as an animation in an ImageView. play resolves the frames and shows the
 * first one on the calling thread. setPaused(false) then submits a FrameTask to a single-thread
 * executor, which decodes the next bitmap and posts it with a delay. FrameHandler shows that
 * bitmap and schedules the next task, which forms a loop. Pausing drops pending messages and
 * cancels outstanding tasks, and release also shuts the executor down, so the loop cannot restart.
 */
package app.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView

import app.io.BitmapInputStream
import app.res.AdType

import com.google.android.decode.AoeUtils
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrames

import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 图片播放器
 *
 */
open class ImagePlayer internal constructor(ctx: Context) : BasePlayer(ctx) {

  /**
   * Bound to the constructing thread's looper, or to the main looper if that thread has none;
   * every showBitmap from the loop runs there.
   */
  private var handler: Handler? = FrameHandler(Looper.myLooper())
  private var playView: ActionPlayView? = null
  private var imageView: ImageView? = null
  /**
   * A single thread means at most one decode runs at a time and frames are produced in order.
   */
  private var executor: ExecutorService = Executors.newSingleThreadExecutor()
  /**
   * Maps each submitted task to its future so that cancelTasks can clear the task's flag and
   * interrupt its thread; finished tasks remove themselves.
   */
  private val tasks: ConcurrentHashMap<FrameTask, Future<*>> = ConcurrentHashMap()
  private var frames = ActionFrames(
      emptyList()
  )

  /**
   * 当前帧索引
   */
  @Volatile
  private var frameIndex = 0
  private var paused = true

  /**
   * Each task's running flag is cleared before its future is interrupted, so a task that has
   * already finished decoding still skips posting.
   */
  private fun cancelTasks() {
    tasks.forEach { (task: FrameTask, future: Future<*>) ->
      task.cancel()
      future.cancel(true)
    }
    tasks.clear()
  }

  fun resolveFrames(actionFrames: ActionFrames): ActionFrames? {
    // For type 0 the given frames are used directly; any other type uses the entry under key 0 of
    // downloadedActionFramesMap, and a missing entry gives null, which makes play return
    // unchanged.
    return if (actionFrames.type != 0) {
      actionFrames.downloadedActionFramesMap.get(0) as ActionFrames?
    } else { actionFrames }
  }

  private fun isValidBitmap(bitmap: Bitmap?): Boolean {
    return bitmap != null && !bitmap.isRecycled
  }

  private fun loadBitmap(url: String): Bitmap? {
    var stream: InputStream? = null
    var bitmap: Bitmap? = null
    var error: String? = ""

    try {
      val isAsset = BasePlayer.Helper.isAssetPath(url)
      stream = openStream(getContext2(), url, isAsset)

      // Decodes from a byte array read by AoeUtils.readAll for assets when the asset-decoder
      // switch is on, or for files when shouldUseAoe is true; otherwise the stream is wrapped in
      // BitmapInputStream.
      if ((isAsset && BasePlayer.Helper.getUseAssetDecoder()) ||
          (!isAsset && shouldUseAoe())
      ) {
        val bytes = AoeUtils.readAll(stream)
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
      } else {
        bitmap = BitmapFactory.decodeStream(BitmapInputStream(stream))
      }
    } catch (e: OutOfMemoryError) {
      error = "image decode error -OOM-" + e.javaClass + " " + e.message
      e.printStackTrace()
    } catch (e: IOException) {
      error = "image decode error-IO-" + e.javaClass + " " + e.message
      e.printStackTrace()
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      try {
        stream?.close()
      } catch (e: IOException) {
        e.printStackTrace()
      }
      Log.e(
          "ImagePlayer",
          "loadBitmap: $error"
      )
    }
    return bitmap
  }

  @Throws(IOException::class)
  fun openStream(context: Context, imagePath: String, isAsset: Boolean): InputStream {
    val inputStream: InputStream
    if (isAsset) {
      inputStream = context.assets.open(BasePlayer.Helper.assetRelativePath(imagePath))
    } else {
      inputStream = FileInputStream(imagePath)
    }
    return inputStream
  }

  private fun showBitmap(bitmap: Bitmap?) {
    //更新时，先将imageView的图片置null，防止白屏和回收正在使用中的bitmap
    var oldBitmap: Bitmap? = null

    // Casts the current drawable to BitmapDrawable. The old bitmap is detached first and recycled
    // only after the new one is set, so the view never draws a recycled bitmap.
    imageView?.drawable?.let {
      //老的bitmap
      val bitmapDrawable = it as BitmapDrawable
      val bitmap = bitmapDrawable.bitmap
      if (bitmap != null && !bitmap.isRecycled) {
        oldBitmap = bitmap
        imageView?.setImageBitmap(null)
      }
    }

    if (isValidBitmap(bitmap)) {
      imageView?.setImageBitmap(bitmap)
    }
    // The old bitmap is recycled even when the new one is invalid, which leaves the view empty;
    // release relies on this by calling showBitmap(null).
    if (oldBitmap != null && !oldBitmap!!.isRecycled) {
      oldBitmap!!.recycle()
    }
  }

  fun setPaused(pause: Boolean) {
    Log.v(
        "ImagePlayer",
        "setPaused=$pause"
    )
    // What 0 is the only message FrameHandler handles; removing it drops a frame that was decoded
    // but not yet shown.
    handler?.removeMessages(0)
    cancelTasks()

    // setPaused(false) clears paused and starts frames, so isPaused reports false while playing.
    if (!pause) {
      paused = false
      scheduleNextFrame()
    } else {
      paused = true
    }
  }

  /**
   * 释放,必须在主线程调用
   *
   * @param needRelease是否移除imageView所在父布局中的所有view
   */
  fun release(needRelease: Boolean) {
    Log.v("ImagePlayer", "stop")
    paused = true
    // Pending frames and tasks are cleared before the handler is nulled; after that, tasks can no
    // longer post frames.
    setPaused(true)
    handler?.removeCallbacksAndMessages(null)
    handler = null

    // shutdownNow interrupts a running decode. Later play calls still show the first frame but
    // start no loop.
    if (!executor.isShutdown) {
      executor.shutdownNow()
    }

    showBitmap(null)

    if (needRelease) {
      if (imageView?.parent != null) {
        try {
          (imageView?.parent as ViewGroup).removeAllViews()
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    }
    cancelTasks()
  }

  override fun stop() {
    release(true)
  }

  /**
   * The watermark is added before imageView, so it comes earlier in playView's child order. Layout
   * params are edited after addView because addView supplies default params.
   */
  override fun attach(actionPlayView: ActionPlayView) {
    playView = actionPlayView
    if (actionPlayView.show2DWatermark) {
      val watermarkView = ImageView(getContext2())
      watermarkView.setImageResource(AdType.watermark)
      playView?.addView(watermarkView)
      watermarkView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
      watermarkView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    }
    imageView = ImageView(getContext2())
    playView?.addView(imageView)
    imageView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
    imageView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
  }

  override fun isPaused(): Boolean {
    return paused
  }

  override fun play(actionFrames: ActionFrames?) {
    if (actionFrames == null) {
      return
    }

    //根据type取具体的帧
    resolveFrames(actionFrames)
        ?.let { frames = it }
        ?: return

    // The first frame is decoded on the caller's thread so it appears at once; frameIndex then
    // points at 1 for the background loop.
    frameIndex = 0
    try {
      loadBitmap(frames.getFrame(frameIndex).url)?.let {
        showBitmap(it)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    frameIndex++
    setPaused(false)
  }

  override fun resume() {
    // play restarts from frame 0, and the extra setPaused(false) cancels the task that play just
    // submitted and submits a new one.
    play(frames)
    setPaused(false)
  }

  override fun pause() {
    setPaused(true)
  }

  private fun scheduleNextFrame() {
    if (!executor.isShutdown) {
      val task = FrameTask()
      val future = executor.submit(task)
      tasks[task] = future
    }
  }

  private inner class FrameTask : Runnable {
    private val running = AtomicBoolean(true)

    override fun run() {
      // Cleared only by cancel, so a task cancelled before or while it decodes posts no frame.
      if (!running.get()) return

      // Wraps the index: with 3 frames, the step after frame 2 returns to 0.
      if (frameIndex >= frames.size()) {
        frameIndex = 0
      }
      //当图片的帧数大于1时执行，1帧就只显示图片了
      if (frames.size() > 1) {
        // A failed decode returns before reaching tasks.remove, and the loop ends.
        val bitmap = loadBitmap(frames.getFrame(frameIndex).url) ?: return
        if (!running.get()) return
        val msg = Message.obtain()
        msg.what = 0
        msg.obj = bitmap
        // Keeps at most one frame message pending. Example: with rates 100, 200 and 300 at
        // frameIndex 0, the message is posted after 300 ms and frameIndex becomes 1.
        handler?.removeMessages(0)
        // The delay is the rate of the frame shown before this one; at index 0 that is the last
        // frame.
        handler?.sendMessageDelayed(msg, frames.getFrame(if (frameIndex == 0) frames.size() - 1 else frameIndex - 1).rate.toLong())
        //索引指向下一帧
        frameIndex++
      }

      // Keeps tasks limited to in-flight work; cancelTasks clears whatever remains.
      tasks.remove(this)
    }

    fun cancel() {
      // Only clears the flag; the thread is interrupted by future.cancel(true) in cancelTasks.
      running.set(false)
    }
  }

  private inner class FrameHandler(looper: Looper?) : Handler(if (looper == null) Looper.getMainLooper() else looper) {

    override fun handleMessage(msg: Message) {
      // Runs on the handler's looper. The next decode is scheduled only after a frame is shown, so
      // decoding and display alternate rather than overlap.
      if (msg.what == 0) {
        val bitmap = msg.obj as Bitmap
        showBitmap(bitmap)
        scheduleNextFrame()
      } else {
        super.handleMessage(msg)
      }
    }
  }

  companion object
}
