/*
 * Shows an uncancelable spinner and, once show is called, runs the finish listener on the main
 * thread after durationMillis.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar

/** A short modal wait shown before a full-screen ad; it ends by itself after [durationMillis]. */
class LoadingDialog(context: Context, private val durationMillis: Long) : Dialog(context) {
    private var onFinish: (() -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())

    init {
        setCancelable(false)
        setContentView(ProgressBar(context))
    }

    fun setOnFinishListener(listener: () -> Unit) {
        onFinish = listener
    }

    override fun show() {
        super.show()
        // The listener is read only when the delay ends, so setting it after show still works.
        handler.postDelayed({ onFinish?.invoke() }, durationMillis)
    }

    override fun dismiss() {
        // Drops the pending finish run so that an early dismiss never triggers it.
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }
}
