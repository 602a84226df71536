package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import app.tts.TtsConfig
import audio.download.DownloadCallback
import kotlin.jvm.internal.Ref
import rennelia.NetworkUtils
import app.strings.StringDecoder
import tts.AudioParams

// Polls every 100 ms until all items are ready, the network is lost or 30 s have passed.
class SecondProgressHandler internal constructor(private val activity: Activity, private val audioParams: AudioParams, private val items: List<String>, private val callback: DownloadCallback?, private val counter: Ref.IntRef, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what == 500) {
            val completed = VoiceSelectUtils.countDownloaded(activity, audioParams, items)
            if (completed == items.size) {
                callback?.onSuccess(StringDecoder.decode("", ""))
            } else {
                counter.element += 100
                if (counter.element % 1000 == 0) {
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        callback?.onFailure("", StringDecoder.decode("", ""))
                        return
                    } else if (counter.element == 30000) {
                        callback?.onFailure("", StringDecoder.decode("", ""))
                        return
                    }
                } else if (counter.element == 30000) {
                    callback?.onFailure("", StringDecoder.decode("", ""))
                    return
                }
                sendEmptyMessageDelayed(500, 100)
            }
            val progress = if (items.size == 0) {
                100
            } else {
                completed * 100 / items.size
            }
            callback?.onProgress(StringDecoder.decode("", ""), progress)
            if (progress == 100) {
                if (TtsConfig.isDebugLoggingEnabled()) activity.runOnUiThread { showDialog(activity) }
            }
        }
    }

    companion object {
        private fun showDialog(activity: Activity) {
            val toastHelper = ToastHelper()
            toastHelper.show(
                activity,
                StringDecoder.decode("", ""),
                Toast.LENGTH_SHORT
            )
        }
    }
}
