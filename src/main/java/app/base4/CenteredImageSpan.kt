/*
 * Draws an ImageSpan's icon vertically centred on the font's text box.
 */
package app.base4

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** An icon set inline with a label (the player's action names), centred on the text line. */
class CenteredImageSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment) {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val icon = drawable
        val fm = paint.fontMetricsInt
        // The middle of the text line, measured from the baseline y.
        val transY = y + (fm.descent + fm.ascent) / 2 - icon.bounds.bottom / 2
        // restore undoes the translation for later spans drawn on this canvas.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        icon.draw(canvas)
        canvas.restore()
    }
}
