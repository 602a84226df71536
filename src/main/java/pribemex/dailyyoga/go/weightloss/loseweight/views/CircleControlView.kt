/*
 * Lays out a drag dial for minutes. Each touch point is turned by angleAt into a clockwise angle
 * from the top. setCurrentAngle clamps that angle to 0..360 and redraws. onDraw paints the track,
 * the arc up to the angle, and the whole minutes in the middle. Down and move events report
 * onTextChange; lifting the finger reports to both listeners. percent and minute are both derived
 * from currentAngle alone.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.min

/**
 * A dial for a workout's length: a ring whose arc runs clockwise from the top to the current
 * angle (6 degrees a minute, 360 = 60 minutes). Dragging round the ring moves the angle; the
 * listeners hear each change and the angle the drag ends on.
 */
class CircleControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * progress is the angle cut to whole degrees, percent is its share of a full turn, and minute
     * is the angle over 6; an angle of 135.7 reports 135, 37 and 22.
     */
    interface OnTextFinishListener {
        fun onTextFinish(progress: Int, percent: Int, minute: Int)
        fun onTextChange(progress: Int, percent: Int, minute: Int)
    }

    private var currentAngle = 0f
    private var showVip = false
    private var dragListener: ((Float) -> Unit)? = null
    private var textFinishListener: OnTextFinishListener? = null

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#FFE3E6EE")
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
    }
    private val bounds = RectF()

    /**
     * Callers may pass any value, so it is clamped here; touch input already falls in 0 to under
     * 360.
     */
    fun setCurrentAngle(angle: Float) {
        currentAngle = angle.coerceIn(0f, 360f)
        invalidate()
    }

    fun setCurrentAngle(angle: Int) = setCurrentAngle(angle.toFloat())

    fun setShowVip(show: Boolean) {
        showVip = show
        invalidate()
    }

    fun setOnDragListener(listener: (Float) -> Unit) {
        dragListener = listener
    }

    fun setOnTextFinishListener(listener: OnTextFinishListener) {
        textFinishListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = min(width, height).toFloat()
        if (size <= 0f) return
        // A 240 px square gives a stroke of 20 and an oval 220 across, inset by half the stroke so
        // the thick ring stays inside the view.
        val stroke = size / 12f
        trackPaint.strokeWidth = stroke
        arcPaint.strokeWidth = stroke
        arcPaint.color = if (showVip) Color.parseColor("#FFFFC53D") else Color.parseColor("#FF3D7BFF")
        val left = (width - size) / 2f + stroke / 2f
        val top = (height - size) / 2f + stroke / 2f
        bounds.set(left, top, left + size - stroke, top + size - stroke)
        canvas.drawOval(bounds, trackPaint)
        // Canvas angle 0 points to three o'clock, so -90 starts the arc at the top and sweeps
        // clockwise.
        canvas.drawArc(bounds, -90f, currentAngle, false, arcPaint)
        textPaint.textSize = size / 5f
        // Lowering the baseline by a third of the text size puts the digits near the vertical
        // centre.
        canvas.drawText(minute().toString(), width / 2f, height / 2f + textPaint.textSize / 3f, textPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking over the drag once it has started.
                parent?.requestDisallowInterceptTouchEvent(true)
                setCurrentAngle(angleAt(event.x, event.y))
                textFinishListener?.onTextChange(currentAngle.toInt(), percent(), minute())
                return true
            }
            MotionEvent.ACTION_UP -> {
                setCurrentAngle(angleAt(event.x, event.y))
                // Only the finished drag reaches the drag listener, with the angle as an unrounded
                // float.
                dragListener?.invoke(currentAngle)
                textFinishListener?.onTextFinish(currentAngle.toInt(), percent(), minute())
                return true
            }
        }
        // Any other action, a cancel among them, gets View's default handling, and neither
        // listener hears it.
        return super.onTouchEvent(event)
    }

    // Clockwise angle from the top of the ring, 0..360.
    private fun angleAt(x: Float, y: Float): Float {
        // Passing dx first and the upward distance second makes straight up 0 and the right side
        // 90; the left side gives -90, which becomes 270 below.
        val degrees = Math.toDegrees(atan2((x - width / 2f).toDouble(), (height / 2f - y).toDouble())).toFloat()
        return if (degrees < 0) degrees + 360f else degrees
    }

    private fun percent(): Int = (currentAngle * 100 / 360f).toInt()

    /**
     * Truncates, so 359 degrees shows 59 and only a full 360 shows 60.
     */
    private fun minute(): Int = (currentAngle / 6f).toInt()
}
