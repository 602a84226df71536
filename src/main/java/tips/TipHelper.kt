/*
 * Shows one tip at a time: earlier tips are cleared, and the delayed removal takes out only this
 * tip, leaving any newer one in place.
 */
package tips

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView

/** A short message shown in a screen's tip area for three seconds. */
object TipHelper {
    fun show(activity: Activity, container: ViewGroup, message: String) {
        val tip = TextView(activity)
        tip.text = message
        container.removeAllViews()
        container.addView(tip)
        container.postDelayed({ container.removeView(tip) }, 3000)
    }
}
