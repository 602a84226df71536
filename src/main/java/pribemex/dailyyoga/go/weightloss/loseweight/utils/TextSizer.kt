/*
 * Finds a fitting text size by laying the text out with StaticLayout on a copy of the view's
 * paint; the view itself is not changed, so the caller applies the result.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.widget.TextView

/** Text sizes that let a text fit a view's width. */
object TextSizer {
    /**
     * The view's text size, made smaller one pixel at a time until [text] takes at most
     * [maxLines] lines of the view's width; a view not laid out yet keeps its size.
     */
    fun fitTextSize(text: String, view: TextView, maxLines: Int): Float {
        val width = view.width - view.paddingLeft - view.paddingRight
        val paint = TextPaint(view.paint)
        var size = view.textSize
        // A width of zero or less means the view is not measured yet.
        if (width <= 0) return size
        // The loop stops at 1 px even if the text still does not fit. Starting from 40 px, a text
        // that fits only at 36 px takes five layouts and returns 36.
        while (size > 1f) {
            paint.textSize = size
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build()
            if (layout.lineCount <= maxLines) break
            size -= 1f
        }
        return size
    }
}
