/*
 * Passes every click straight to onViewClick, with no filtering of repeated taps.
 */
package click

import android.view.View

/**
 * Click listener whose subclasses handle the click in [onViewClick].
 */
abstract class ViewClickListener : View.OnClickListener {
    abstract fun onViewClick(view: View)

    override fun onClick(v: View) {
        onViewClick(v)
    }
}
