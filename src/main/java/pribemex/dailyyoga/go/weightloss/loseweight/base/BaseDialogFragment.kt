/*
 * Sizes its window from a share of the screen width that is set before the dialog starts, and it
 * only shows or dismisses when the fragment state allows it.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.base

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A dialog of the water screens: as wide as the given share of the screen, and dismissed without state-loss errors. */
abstract class BaseDialogFragment : DialogFragment() {
    private var widthRatio = 0f

    fun setWidthRatio(ratio: Float) {
        widthRatio = ratio
    }

    override fun onStart() {
        super.onStart()
        // A ratio of 0 (the default) keeps the window's own size. For example, 0.8 on a
        // 1080-pixel-wide screen gives a width of 864 pixels, with the height wrapping the
        // content.
        if (widthRatio > 0f) {
            dialog?.window?.setLayout((resources.displayMetrics.widthPixels * widthRatio).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun showSafely(manager: FragmentManager) {
        if (!manager.isStateSaved) show(manager, javaClass.simpleName)
    }

    fun dismissSafely() {
        if (isAdded) dismissAllowingStateLoss()
    }
}
