package rating

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.RatingCallback

/**
 * The rate prompt AdDisplayHelper shows: "rate now" confirms, "later" cancels, and the callback
 * hears when it shows and when it closes. The two flags its caller passes (both false there)
 * change nothing in this prompt.
 */
class RateDialog(context: Context, flag1: Boolean, flag2: Boolean) {
    private var cancelable = true

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    fun show(activity: Activity, callback: RatingCallback) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.rate_us)
            .setMessage(R.string.rate_us_message)
            .setPositiveButton(R.string.rate_now) { _, _ -> callback.onConfirm(0) }
            .setNegativeButton(R.string.rate_later) { _, _ -> callback.onCancel(0) }
            .setCancelable(cancelable)
            .create()
        dialog.setOnDismissListener { callback.onClose() }
        dialog.show()
        callback.onShow()
    }
}
