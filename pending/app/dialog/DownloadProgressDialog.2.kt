package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal abstract class DownloadProgressDialog {

    private class FinishListenerOnEnd(private val owner: DownloadProgressDialog) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            try {
                owner.getContentPanel()?.animate()?.setListener(null)
                owner.releaseResources()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private class ClearListenerOnEnd(private val owner: DownloadProgressDialog) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            try { owner.getContentPanel()?.animate()?.setListener(null) } catch (e: Exception) {}
        }
    }

    protected abstract fun getContentPanel(): View?

    protected abstract fun releaseResources()

}
