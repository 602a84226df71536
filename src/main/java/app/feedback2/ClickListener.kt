package app.feedback2

import android.os.SystemClock
import android.view.View

/**
 * A click listener that lets one click through per [MIN_INTERVAL_MS]: quick repeated taps are
 * dropped. Subclasses override the hook they need.
 */
abstract class ClickListener : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MIN_INTERVAL_MS) return
        lastClickTime = now
        onViewClick(v)
        onSingleClick(v)
        onViewClicked(v)
        onSafeClick(v)
        onValidClick(v)
        onClickWithDebounce(v)
        onNoDoubleClick(v)
    }

    open fun onViewClick(view: View) {}

    open fun onSingleClick(v: View) {}

    open fun onViewClicked(view: View) {}

    open fun onSafeClick(view: View?) {}

    open fun onValidClick(v: View) {}

    open fun onClickWithDebounce(v: View) {}

    open fun onNoDoubleClick(v: View) {}

    companion object {
        const val MIN_INTERVAL_MS = 500L
    }
}
