/*
 * Draws a circular progress ring: a full background circle, then an arc starting at twelve o'clock
 * whose sweep is the progress fraction times 360 degrees. setProgress stores that fraction and
 * invalidates the view, and draw reads it. Stroke width comes from a dimension resource read at
 * construction, and onSizeChanged copies it and the ring colors into the paints. When progress
 * passes 1, the part of the current extra lap is drawn again, on top of a slightly longer arc in a
 * separate paint.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R

class FastingProgressAfterView2(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
    private var strokeWidth = 0F
    private var pointRadius = 0F
    /**
     * Fraction of the maximum; it can go above 1 for extra laps, and it is 0 when the maximum is
     * not positive.
     */
    private var progress = 0F

    private val progressBgPaintLazy = lazy {
        createProgressBgPaint()
    }
    private val progressBgPaint: Paint
        get() = progressBgPaintLazy.value


    private val progressPaintLazy = lazy {
        createProgressPaint()
    }
    private val progressPaint: Paint
        get() = progressPaintLazy.value


    private val pointPaintLazy = lazy {
        createShadowPointPaint()
    }
    private val pointPaint: Paint
        get() = pointPaintLazy.value

    private val path = Path()
    private val pathMeasure: PathMeasure = PathMeasure()
    private val position = FloatArray(2)

    val PROGRESSWIDTH_SCALE = 0.065F

    private var bgColor = Color.parseColor(StringDecoder.decode("",""))
    private var pointColor = Color.parseColor(StringDecoder.decode("",""))
    /**
     * Applied to progressPaint in onSizeChanged through applyProgressColor, replacing the color
     * set in createProgressPaint.
     */
    private var progressColor = Color.parseColor(StringDecoder.decode("",""))

    init {
        // Runs before any size change, so strokeWidth is already set when onSizeChanged copies it
        // into the paints and builds the arc path.
        loadStrokeWidth()
    }


    private fun createPointPaint(): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = strokeWidth
        paint.color = Color.parseColor(StringDecoder.decode("",""))
        return paint
    }



    private fun loadStrokeWidth() {
        strokeWidth = context.resources.getDimension(R.dimen.site_progress_width)
    }


    private fun createShadowPointPaint(): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = Color.WHITE
        paint.setShadowLayer(resources.getDimension(R.dimen.dp_4), 0f, 0f, 0x11000000)
        return paint
    }

    private fun createProgressBgPaint(): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        return paint
    }

    private fun createProgressPaint(): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = -8565
        return paint
    }


    fun setProgress(progress: Int, max: Float) {
        // For example, progress 45 with max 30 gives 1.5, one full lap plus half a lap; a max of
        // zero or less yields 0 instead of dividing by it.
        this.progress = if (max > 0f) progress / max else 0f
        invalidate()
    }

    private fun applyProgressColor() {
        progressPaint.color = progressColor
    }

    private fun updatePointPosition() {
        pathMeasure.getPosTan(pathMeasure.length * progress, position, null)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // The bounds are inset by half the stroke so the stroke stays inside the view; both sides
        // use width, so the ring fits a square as wide as the view.
        canvas.drawArc(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, width - strokeWidth / 2,
            -90f, 360f, false, progressBgPaint)

        canvas.drawArc(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, width - strokeWidth / 2,
            -90f, 360 * progress , false, progressPaint)

        val startPointPaint by lazy {
            createPointPaint()
        }

        var index = 0
        // Worked example for 1.3: the loop leaves index at 2, so progress + 1 - index is 0.3, the
        // start arc sweeps 108.9 degrees and the lap arc sweeps 108.1 degrees.
        if (progress > 1f) {
            // index ends one past the number of completed laps
            while (progress >= index) {
                index++
            }

            //draw the start point
            canvas.drawArc(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, width - strokeWidth / 2,
                -89f, 360 * (progress + 1 - index) + 0.9f , false, startPointPaint)

            // Drawn over the start arc, which begins 1 degree later and ends about 1.8 degrees
            // further, so only the leading end of the start arc stays visible.
            canvas.drawArc(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, width - strokeWidth / 2,
                -90f, 360 * (progress + 1 - index) + 0.1f, false, progressPaint)
        }

    }



    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        pointRadius = strokeWidth * 0.77f

        progressBgPaint.strokeWidth = strokeWidth
        progressPaint.strokeWidth = strokeWidth
        progressBgPaint.color = bgColor
        applyProgressColor()
        // The path holds the same circle as the drawn rings, so the length from pathMeasure
        // matches the ring's circumference used in updatePointPosition.
        path.reset()
        path.addArc(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, width - strokeWidth / 2, -90f, 360f)
        pathMeasure.setPath(path, false)
        updatePointPosition()
    }

    companion object {

    }
}
