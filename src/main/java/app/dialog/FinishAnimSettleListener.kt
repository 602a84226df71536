/*
 * At animation end, clears the dialog's animating flag, detaches itself from the dialog box's
 * animator, then dismisses the dialog; exceptions are printed.
 */
package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class FinishAnimSettleListener internal constructor(private val dialog: BaseDialog) : AnimatorListenerAdapter() {
  override fun onAnimationEnd(animator: Animator) {
    try {
      dialog.isAnimating = false
      // Clearing the listener before dismissal keeps later animations on the same box from
      // re-running this dismissal.
      dialog.dialogBox.animate()?.setListener(null)
      dialog.dismissWithCallback()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
