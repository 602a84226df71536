/*
 * Sizes a RecyclerView's width from measured text, and scrolls a list back to its start.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Makes the list as wide as its widest label, measured with the text style of [sample]. */
fun fitWidthToText(list: RecyclerView, labels: List<String>, sample: TextView?) {
    // Without a sample, a throwaway TextView supplies the default text paint.
    val paint = (sample ?: TextView(list.context)).paint
    // An empty label list, or a list with no layout params, leaves the width untouched.
    val widest = labels.maxOfOrNull { paint.measureText(it) } ?: return
    val lp = list.layoutParams ?: return
    // Example: a widest label of 180.7 px with padding 16 and 16 gives 212 px; the fraction is
    // dropped.
    lp.width = widest.toInt() + list.paddingLeft + list.paddingRight
    list.layoutParams = lp
}

/** Jumps the list back to its first item. */
fun scrollToTop(list: RecyclerView) {
    list.scrollToPosition(0)
}
