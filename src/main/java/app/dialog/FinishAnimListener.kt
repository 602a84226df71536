package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class FinishAnimListener internal constructor(private val dialog: BaseDialog) : AnimatorListenerAdapter() {
  override fun onAnimationEnd(animator: Animator) {
    try {
      dialog.isAnimating = false
      dialog.onReady()
      dialog.dialogBox.animate()?.setListener(null)
    } catch (e: Exception) {
      // failures at the end of the animation are ignored
    }
  }
}
