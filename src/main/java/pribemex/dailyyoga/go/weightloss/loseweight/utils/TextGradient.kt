/*
 * Colours a TextView's text by setting a LinearGradient shader on its paint and redrawing. The
 * span is measured from the current text, so the gradient must be applied again after the text
 * changes.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

/** Paints the text of this view with a left-to-right gradient of [colors] at [positions]. */
fun TextView.applyGradient(colors: IntArray, positions: FloatArray?) {
    // Kept at least one pixel, so empty text still gets a valid shader.
    val width = paint.measureText(text.toString()).coerceAtLeast(1f)
    paint.shader = LinearGradient(0f, 0f, width, 0f, colors, positions, Shader.TileMode.CLAMP)
    invalidate()
}

/**
 * A plain function under its own JVM name, for Java callers.
 */
@JvmName("applyGradientTo")
fun applyGradient(textView: TextView, colors: IntArray, positions: FloatArray?) = textView.applyGradient(colors, positions)

/** Paints the text of this view with a gradient of [colors] at [positions], tilted by [angle] degrees. */
fun TextView.applyAngledGradient(colors: IntArray, positions: FloatArray?, angle: Float) {
    val width = paint.measureText(text.toString()).coerceAtLeast(1f)
    val radians = Math.toRadians(angle.toDouble())
    val endX = (Math.cos(radians) * width).toFloat()
    // The vertical extent uses the text size rather than the width, so 45 degrees over 200 px of
    // text at size 40 ends near (141, 28).
    val endY = (Math.sin(radians) * textSize).toFloat()
    paint.shader = LinearGradient(0f, 0f, endX, endY, colors, positions, Shader.TileMode.CLAMP)
    invalidate()
}
