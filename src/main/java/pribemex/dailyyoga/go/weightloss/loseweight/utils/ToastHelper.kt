/*
 * Shows a short message in one of two ways: as a system toast, or as a TextView with a leading
 * icon that is added to a given container and later removed. INSTANCE is the shared helper.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

/** Shows a short message as a system toast; the duration is Toast's LENGTH_SHORT (0) or LENGTH_LONG (1). */
class ToastHelper {
    fun show(context: Context?, message: String?, duration: Int) {
        // A null context, or a null or empty message, shows nothing.
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, duration).show()
    }

    /** Shows the message beside its icon inside [container] for two seconds; with no container, as a system toast. */
    fun show(activity: Activity, container: ViewGroup?, message: String, iconRes: Int) {
        if (container == null) {
            show(activity, message, Toast.LENGTH_SHORT)
            return
        }
        val view = TextView(activity)
        view.text = message
        // The icon sits at the start of the text, and 0 for the other sides means no drawable
        // there.
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The removal is posted on the new view itself, so repeated calls stack several views,
        // each removed on its own two-second timer.
        view.postDelayed({ container.removeView(view) }, 2000)
    }

    companion object {
        @JvmField
        val INSTANCE = ToastHelper()
    }
}
