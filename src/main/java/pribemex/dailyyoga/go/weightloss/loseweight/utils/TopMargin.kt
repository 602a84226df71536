/*
 * Views whose layout params have no margins are left unchanged. Reassigning layoutParams requests
 * a new layout, and each call adds again, so repeated calls stack.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.view.View
import android.view.ViewGroup

/** Adds [margin] pixels to the view's top margin (a header below the status bar). */
fun View.addTopMargin(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin += margin
    layoutParams = params
}
