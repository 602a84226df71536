/*
 * A null view is skipped; otherwise the view is asked for the virtual-key haptic.
 */
package ui

import android.view.HapticFeedbackConstants
import android.view.View

/** The touch feedback of the player's like and dislike buttons: a key click felt on the device. */
object ClickFeedback {
    @JvmStatic
    fun play(view: View?) {
        view?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
}
