package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A card-like ConstraintLayout filled with [setFillColor]; [setHasBorder] draws a border round it
 * (the selected option).
 */
class ShadowConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var hasBorder = false
    private val density = context.resources.displayMetrics.density
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.rgb(0xFF, 0x6D, 0x2E)
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    private val rect = RectF()
    private var radii: FloatArray? = null
    private val path = Path()

    init {
        setWillNotDraw(false)
    }

    fun setHasBorder(hasBorder: Boolean) {
        this.hasBorder = hasBorder
        invalidate()
    }

    /** Rounds each corner by its own radius (top-left, top-right, bottom-right, bottom-left), in place of the even 12dp. */
    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        invalidate()
    }

    fun setFillColor(color: Int) {
        fillPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        val cornerRadii = radii
        if (cornerRadii != null) {
            path.reset()
            path.addRoundRect(rect, cornerRadii, Path.Direction.CW)
            canvas.drawPath(path, fillPaint)
        } else {
            canvas.drawRoundRect(rect, 12 * density, 12 * density, fillPaint)
        }
        super.onDraw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (hasBorder) {
            val half = borderPaint.strokeWidth / 2
            rect.set(half, half, width - half, height - half)
            canvas.drawRoundRect(rect, 12 * density, 12 * density, borderPaint)
        }
    }
}
