/*
 * Full-screen panel showing download progress for a workout file package, combining real progress
 * from WorkoutFileDownloader with a timer that adds one percent every 500 ms up to 95.
 * Factory.create must be used: it runs initViews, which registers the connectivity receiver,
 * restores the saved percentage, starts the download or shows the error view, and slides the panel
 * in. Errors, lost connectivity and the skip button switch to the error view and clear the
 * handler; success stops the timer and schedules dismiss. dismiss slides the panel out, and its
 * end listener calls releaseResources, which closes the window, reports whether the download
 * finished, saves the percentage and unregisters the receiver.
 */
package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.feedback2.ClickListener
import app.strings.StringDecoder
import rennelia.NetworkUtils
import qf.DownloadListener
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ScreenUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ConnectivityReceiver
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutFileDownloader
import app.process.registerReceiverCompat

class DownloadProgressDialog(
    val activity: Activity,
    private var isFailed: Boolean,
    private val resultfu: DownloadProgressDialog.ResultCallback
) : Dialog(activity, 2132017461), ConnectivityReceiver.ConnectivityListener {
    /**
     * Displayed percentage; restored from AppPrefs in initViews and saved back in
     * releaseResources, so a reopened dialog resumes from it.
     */
    private var progress = 0
    /**
     * Set only by onSuccess; passed to the ResultCallback and suppresses the event logged in
     * dismiss.
     */
    private var finish = false
    var down_view: ConstraintLayout? = null
        private set
    private var progress_text: TextView? = null
    var progress_error: ConstraintLayout? = null
        private set
    private var progress_bar: ProgressBar? = null
    private var progress_text2: TextView? = null
    private var progress_bar2: ProgressBar? = null
    private var text_retry: TextView? = null
    var down_box: ConstraintLayout? = null
        private set
    private var skip_btn: TextView? = null
    private var skip_btn2: TextView? = null
    private var file_id = -1
    /**
     * Main-looper handler carrying both the simulated ticks and the delayed dismiss, so
     * removeCallbacksAndMessages(null) cancels both.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    interface ResultCallback{
        fun onFinished(download: Boolean)
    }

    companion object Factory {
        fun create(
            activity: Activity, isFailed: Boolean, resultCallback: ResultCallback
        ): DownloadProgressDialog {
            // The constructor binds nothing; initViews runs here, so a dialog built directly would
            // have no views, listeners or registered receiver.
            val dialog=DownloadProgressDialog(activity,isFailed,resultCallback)
            dialog.initViews()
            return dialog;
        }
    }

    /**
     * Calls back into onConnectivityChanged; registered in initViews and unregistered in
     * releaseResources.
     */
    private val networkReceiver = ConnectivityReceiver(this)

    private fun startDownloadLogic() {
        // With isFailed set, no real download starts and only the timer moves the percentage.
        if (!isFailed) {
            // The custom workouts' action package (workout 1348) from the resource server
            WorkoutFileDownloader.INSTANCE.download(activity, 1348, 0, object : DownloadListener {
                // Real progress goes through onProgressUpdate, which never lowers the shown value.
                override fun onProgress(url: String, progress: Int) = onProgressUpdate(progress)
                override fun onError(url: String, error: String) = this@DownloadProgressDialog.onError(error)
                override fun onSuccess(url: String) = this@DownloadProgressDialog.onSuccess()
            })
        }
        // 模拟下载进度
        handler.postDelayed({ simulateProgress()}, 500)
    }

    private fun startCloseFrame() {
        // Posted so the panel is laid out; y is moved to the panel offset, then translationY
        // animates to 0, returning the panel to its layout position over 300 ms.
        down_box?.post {
            val box = down_box ?: return@post
            box.y=ScreenUtils.getPanelOffset(context).toFloat()
            box.visibility = View.VISIBLE
            box.animate()?.run {
                translationY(0f)
                duration = 300L
                // ClearListenerOnEnd removes this listener from the shared ViewPropertyAnimator so
                // it cannot fire again when a later animation ends.
                setListener(ClearListenerOnEnd(this@DownloadProgressDialog))
                start()
            }
        }
    }

    private fun startOpenFrame() {
        down_box?.post {
            try {
                // FinishListenerOnEnd runs releaseResources when this slide ends, so the window
                // only closes after the animation.
                down_box!!.animate()
                    .translationY(ScreenUtils.getPanelOffset(context).toFloat())
                    .setListener(FinishListenerOnEnd(this@DownloadProgressDialog))
                    .setDuration(300L)
                    .start()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onConnectivityChanged(isConnected: Boolean) {
        // Reconnecting acts like the retry button: the progress view returns and the download and
        // timer restart.
        if (isConnected) {
            down_view?.visibility = View.VISIBLE
            progress_error?.visibility = View.GONE
            startDownloadLogic()
        } else {
            // A lost connection is handled as an error, which stops the timer.
            onError(StringDecoder.decode("", ""))
        }
    }

    fun onError(message: String) {
        AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""),"")
        LogUtils.log(StringDecoder.decode("", ""),"onError:"+message)
        down_view?.visibility = View.GONE
        progress_error?.visibility = View.VISIBLE
        // Clears every pending tick and any scheduled dismiss, freezing the percentage until a
        // retry.
        handler.removeCallbacksAndMessages(null)
    }

    override fun dismiss() {
        // The event is logged only when the dialog closes before onSuccess has set finish.
        if(!finish){
            AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""),"")
        }
        startOpenFrame()
    }


    fun onProgressUpdate(progress: Int) {
        // Out-of-order reports are dropped: with 40 shown, a report of 30 returns here, while a
        // later 60 updates all four views.
        if (this.progress > progress) {
            return
        }
        this.progress = progress
        progress_text?.setText(progress.toString()+"%")
        progress_text2?.text =  this.progress.toString() + "%"
        progress_bar2?.setProgress(this.progress)
        progress_bar?.progress = this.progress
    }

    override fun onStart() {
        super.onStart()
        EdgeToEdgeUtils.configureFullScreenDialog(this, true, true, true)
    }


    fun onSuccess() {
        // Set first so the final simulateProgress call below cannot re-enter onSuccess through its
        // progress == 100 check.
        finish = true
        AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""),"")
        handler.removeCallbacksAndMessages(null)
        // One last tick with rescheduling off, then dismiss runs 500 ms later on the same handler.
        simulateProgress(false)
        handler.postDelayed({ dismiss() }, 500)
    }

    fun releaseResources() {
        // The platform dismiss, bypassing the overridden one that would animate again.
        super.dismiss()
        // Reports true only when onSuccess ran.
        resultfu.onFinished(finish)
        AppPrefs.saveInt(context,StringDecoder.decode("", ""),progress)
        handler.removeCallbacksAndMessages(null)
        // The platform throws IllegalArgumentException for a receiver that is not registered, so a
        // second call here would throw.
        activity.unregisterReceiver(networkReceiver)
    }

    private fun initViews() {
        // Not cancelable, so back and outside taps do not close it; the key listener below handles
        // back only in the error state.
        setCancelable(false)
        setContentView(R.layout.download_layout)
        // 初始化与下载进度相关的视图组件
        down_view = findViewById<ConstraintLayout>(R.id.down_view)
        progress_text = findViewById<TextView>(R.id.progress_text)
        progress_error = findViewById<ConstraintLayout>(R.id.progress_error)
        progress_bar = findViewById<ProgressBar>(R.id.progress_bar)
        progress_text2 = findViewById<TextView>(R.id.progress_text2)
        progress_bar2 = findViewById<ProgressBar>(R.id.progress_bar2)
        text_retry = (findViewById<TextView?>(R.id.retry_btn))
        down_box = (findViewById<ConstraintLayout?>(R.id.down_box))
        skip_btn = findViewById<TextView>(R.id.skip_btn)
        skip_btn2 = findViewById<TextView>(R.id.skip_btn2)

        AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""),"")
        // 关闭按钮点击事件
        skip_btn2?.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                dismiss()
            }
        })
        // 重试按钮点击事件
        text_retry?.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                // Retry does nothing while offline; online it restores the progress view and
                // restarts the download and timer.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    down_view?.visibility = View.VISIBLE
                    progress_error?.visibility = View.GONE
                    startDownloadLogic()
                }
            }
        })

        // The skip button is shown only when isFailed is set; it moves to the error view and stops
        // the timer.
        if (isFailed) {
            skip_btn?.visibility = View.VISIBLE
            skip_btn?.setOnClickListener(object : ClickListener() {
                override fun onSingleClick(v: View) {
                    down_view?.visibility = View.GONE
                    progress_error?.visibility = View.VISIBLE
                    handler.removeCallbacksAndMessages(null)
                }
            })
        }

        val inFilter = IntentFilter()
        inFilter.addAction(StringDecoder.decode("", ""))
        inFilter.addAction(StringDecoder.decode("", ""))
        inFilter.addAction(StringDecoder.decode("", ""))
        activity.registerReceiverCompat(networkReceiver, inFilter)

        // 从 AppPrefs 读取已保存的进度
        progress=AppPrefs.getIntPref(context,StringDecoder.decode("", ""),0);
        progress_text?.setText(progress.toString()+"%")
        progress_text2?.text =  this.progress.toString() + "%"
        progress_bar2?.setProgress(this.progress)
        progress_bar?.progress = this.progress
        // When offline at start, the error view is shown and nothing is scheduled until
        // connectivity returns or retry is tapped.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // 启动下载逻辑
            startDownloadLogic()
        } else {
            down_view?.visibility = View.GONE
            progress_error?.visibility = View.VISIBLE
        }

        // Back closes the dialog only while the error view is showing; otherwise false is
        // returned, and because the dialog is not cancelable, back does nothing.
        setOnKeyListener(DialogInterface.OnKeyListener { dialog: DialogInterface?, keyCode: Int, event: KeyEvent? ->
            if ((progress_error != null) && (progress_error!!.visibility == View.VISIBLE)) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    this@DownloadProgressDialog.dismiss()
                    return@OnKeyListener true
                }
            }
            false
        })

        // The slide-in starts last, after the views and state above are set.
        startCloseFrame()

    }

    private fun simulateProgress(b: Boolean = true) {
        // Timer ticks stop at 95: from 94 one tick gives 95 and later ticks leave it there, so
        // only real or restored progress can reach 100.
        if (progress < 95) {
            progress++
        }
        // True only when progress is already 100, for example restored from AppPrefs, with
        // isFailed set and onSuccess not yet run.
        if(progress==100&&isFailed&&!finish){
            // 下载完成，成功回调
            onSuccess()
        }
        progress_text?.setText(progress.toString()+"%")
        progress_text2?.text =  progress.toString() + "%"
        progress_bar2?.setProgress(progress)
        progress_bar?.progress = this.progress
        // Only the default call reschedules; onSuccess passes false for a single final update.
        if (b) {
            handler.postDelayed({ simulateProgress() }, 500)
        }
    }

    private class FinishListenerOnEnd(private val owner: DownloadProgressDialog) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            try {
                // The listener is cleared before release so the animator does not call it for
                // later animations.
                owner.getContentPanel()?.animate()?.setListener(null)
                owner.releaseResources()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private class ClearListenerOnEnd(private val owner: DownloadProgressDialog) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Errors while clearing the listener are ignored.
            try { owner.getContentPanel()?.animate()?.setListener(null) } catch (e: Exception) {}
        }
    }

    private fun getContentPanel(): View? = down_box
}
