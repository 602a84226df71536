/*
 * Shrinks the view to 80% over 100 ms, then restores it over another 100 ms.
 */
package effects

import android.view.View

/** The press effect of the like and dislike buttons: the view shrinks a little and springs back. */
object ClickEffect {
    fun play(view: View) {
        // Cancelling first stops a running effect before the new one starts.
        view.animate().cancel()
        view.animate().scaleX(0.8f).scaleY(0.8f).setDuration(100).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
        }.start()
    }
}
