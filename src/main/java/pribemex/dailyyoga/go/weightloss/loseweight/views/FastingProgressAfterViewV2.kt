/*
 * Draws a horizontal pill-shaped bar. setProgress turns progress over max into a fraction from 0
 * to 1 and redraws. onDraw paints the full track, then a pill of the same height over the left
 * part of it, as wide as that fraction of the view. setColors swaps both paints.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The plan-generation progress bar: a rounded track and, over it, the filled share of the maximum. */
class FastingProgressAfterViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 87, 34) }
    private val rect = RectF()
    private var fraction = 0f

    fun setColors(progressColor: Int, trackColor: Int) {
        progressPaint.color = progressColor
        trackPaint.color = trackColor
        invalidate()
    }

    fun setProgress(progress: Int, max: Float) {
        // Progress 30 with a max of 120 fills a quarter. A max of zero or less leaves the bar
        // empty instead of dividing by it.
        fraction = if (max > 0f) (progress / max).coerceIn(0f, 1f) else 0f
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize uses 8 dp when the height is unconstrained, the smaller of the two under an
        // upper limit, and the exact size when one is given.
        val minHeight = (8 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(minHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A corner radius of half the height gives round ends.
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // The same rect is reused with only its right edge moved, so the fill keeps the track's
        // top, bottom and left.
        rect.right = width * fraction
        canvas.drawRoundRect(rect, radius, radius, progressPaint)
    }
}
