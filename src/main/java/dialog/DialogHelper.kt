/*
 * Builds the dialog through SoundDialogBuilder with a negative button as its only button. Tapping
 * that button is the one action that reaches the callback.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import app.exercise.ui.SoundDialogBuilder
import pribemex.dailyyoga.go.weightloss.loseweight.R

/**
 * The offer a pay page shows once when it is left: "no thanks" leaves the page (the callback),
 * backing out of the dialog keeps the user on it. [style] is the pay page's style of the offer.
 */
class DialogHelper {
    interface Callback {
        fun onExit()
    }

    companion object {
        /**
         * Only builds the dialog; the caller decides when to show it. The title and message are
         * fixed string resources.
         */
        @JvmStatic
        fun create(activity: Activity, style: String, callback: Callback): Dialog =
            SoundDialogBuilder(activity)
                .setTitle(R.string.special_offer)
                .setMessage(R.string.limited_time_offer)
                .setNegativeButton(R.string.retention_no_thanks) { _, _ -> callback.onExit() }
                .create()
    }
}
