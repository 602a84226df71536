/*
 * Draws one vertical dashed line down the horizontal center of the view, spanning its full height.
 * Color, gap, dash length, phase and stroke width are read from XML attributes once, in init.
 * After that only the color can change: setDashColor sets it, and resetDashColor returns it to the
 * color read from XML.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.strings.ResourceIds
import app.strings.StringDecoder

class DashedLineView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {
    /**
     * This is replaced in init by the XML color, or by light gray when that attribute is unset.
     */
    private var dashColor = Color.parseColor(StringDecoder.decode("FDQ9MHswQzAw", "qCUf4ala"))
    private var defaultDashColor = dashColor
    private var gapLength = 10f
    private var lineWidth = 10f
    private var dashLength = 10f
    private var dashPhase = 0f
    private val dashPaint: Paint

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, ResourceIds.dashedLineViewAttrs, 0, 0)
        dashColor = typedArray.getColor(0, Color.LTGRAY)
        gapLength = typedArray.getDimension(1, 10f)
        lineWidth = typedArray.getDimension(4, 10f)
        dashPhase = typedArray.getDimension(3, 0f)
        dashLength = typedArray.getDimension(2, 10f)
        typedArray.recycle()
        // Captured after the attributes are read, so resetDashColor restores the XML value rather
        // than the field's initial value.
        defaultDashColor = dashColor
        dashPaint = Paint().apply {
            color = dashColor
            strokeWidth = lineWidth
            style = Paint.Style.STROKE
            // The intervals alternate dash then gap; with both at 10 px and phase 0, a 100 px tall
            // view shows five dashes.
            pathEffect = DashPathEffect(floatArrayOf(dashLength, gapLength), dashPhase)
            isAntiAlias = true
        }
    }

    fun resetDashColor() {
        dashColor = defaultDashColor
        dashPaint.color = dashColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val xPosition = width / 2f
        canvas.drawLine(xPosition, 0f, xPosition, height.toFloat(), dashPaint)
    }

    fun setDashColor(color: Int) {
        dashColor = color
        dashPaint.color = dashColor
        invalidate()
    }
}
