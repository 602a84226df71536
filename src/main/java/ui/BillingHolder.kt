/*
 * Builds its views in code, centred vertically in the row: the thumbnail at the start, then a
 * vertical text column 8 dp after it. bindStyles fills the views from styles, and setIconSize
 * resizes the square thumbnail, which starts at 35 dp.
 */
package ui

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.explore.DimensionUtils
import color.CoverStyle
import color.TextStyle
import com.google.android.ui.view.CoverView

/**
 * One row of a horizontal list item's sublist: a thumbnail, then the node's name over its short
 * text.
 */
class BillingHolder(context: Context) : LinearLayout(context) {
    private val thumbnail = CoverView(context, null)
    private val name = TextView(context)
    private val shortContent = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(thumbnail)
        val texts = LinearLayout(context)
        texts.orientation = VERTICAL
        texts.addView(name)
        texts.addView(shortContent)
        val textParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textParams.marginStart = DimensionUtils.dpToPx(context, 8)
        addView(texts, textParams)
        setIconSize(35)
    }

    /** Applies each style that is present; a missing name or text hides its line. */
    fun bindStyles(thumbnailStyle: CoverStyle?, nameStyle: TextStyle?, shortContentStyle: TextStyle?) {
        // A missing thumbnail style leaves the thumbnail as it was, still shown.
        thumbnailStyle?.apply(thumbnail)
        // A line shows only when its style is present and its apply returns true; otherwise it is
        // taken out of the layout.
        name.visibility = if (nameStyle != null && nameStyle.apply(name)) VISIBLE else GONE
        shortContent.visibility =
            if (shortContentStyle != null && shortContentStyle.apply(shortContent)) VISIBLE else GONE
    }

    /** Thumbnail side in dp. */
    fun setIconSize(sizeDp: Int) {
        // Width and height get the same converted size, so the thumbnail stays square.
        val size = DimensionUtils.dpToPx(context, sizeDp)
        thumbnail.layoutParams = LayoutParams(size, size)
    }
}
