/*
 * Draws up to four focus markers. Each marker is a dashed leader path plus a filled dot at the
 * path's start point. GuideFocusContainer supplies the paths through setFocusPaths. Nothing is
 * drawn until setCanDraw(true) is called. Each marker has its own selection flag, and a selected
 * marker uses the blue paints instead of the guide colours. setSelect1(true) clears every
 * selection flag at once.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views.focus

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import common.ScreenUtil
import pribemex.dailyyoga.go.weightloss.loseweight.R

class GuideFocusView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var selected2 = false
    private var selected3 = false
    private var selected4 = false
    private var selected5 = false
    private var canDraw = false

    private var fillPaint: Paint? = null
    private var strokePaint: Paint? = null

    private var selectedFillPaint: Paint? = null
    private var selectedStrokePaint: Paint? = null

    /**
     * The default of 4 is replaced in initPaints by the dp_3 dimension, in pixels.
     */
    private var radius = 4

    private var focusPath1: GuideFocusContainer.FocusPath? = null
    private var focusPath2: GuideFocusContainer.FocusPath? = null
    private var focusPath3: GuideFocusContainer.FocusPath? = null
    private var focusPath4: GuideFocusContainer.FocusPath? = null

    init {
        initPaints()
    }

    private fun initPaints() {
        val pointFillColor = context.resources.getColor(R.color.guide_point_color)
        val pointStrokeColor = context.resources.getColor(R.color.guide_stroke_color)
        val pointSelectedColor = context.resources.getColor(R.color.blue_3A99F2)
        val lineStrokeColor = pointStrokeColor
        val lineSelectedColor = pointSelectedColor

        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = pointFillColor
        }
        selectedFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = pointSelectedColor
        }

        val dashInterval = context.resources.getDimension(R.dimen.dp_4_5)
        // Dash pattern: one dash_interval on, half of that off. For example, 9px on and 4.5px off.
        val effect = DashPathEffect(floatArrayOf(dashInterval, dashInterval / 2f), 0f)
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = lineStrokeColor
            strokeWidth = ScreenUtil.dpToPx(context, 1f)
            pathEffect = effect
        }
        selectedStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = lineSelectedColor
            strokeWidth = ScreenUtil.dpToPx(context, 1f)
            pathEffect = effect
        }

        radius = context.resources.getDimensionPixelSize(R.dimen.dp_3)
    }

    /**
     * Only stores the references and does not call invalidate. The new paths show after the next
     * setCanDraw, setSelect call or system redraw.
     */
    fun setFocusPaths(
        first: GuideFocusContainer.FocusPath?,
        second: GuideFocusContainer.FocusPath?,
        third: GuideFocusContainer.FocusPath?,
        fourth: GuideFocusContainer.FocusPath?
    ) {
        focusPath1 = first
        focusPath2 = second
        focusPath3 = third
        focusPath4 = fourth
    }

    /**
     * Returns the dot radius in pixels.
     */
    fun getRadius() = radius.toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (fillPaint == null || strokePaint == null) {
            return
        }
        // canDraw starts false, so the view stays blank until setCanDraw(true) is called.
        if (!canDraw) {
            return
        }
        // The flag numbering is shifted by one: selected2 controls focusPath1, and so on up to
        // selected5 for focusPath4.
        focusPath1?.let {
            drawFocus(it, canvas, selected2)
        }
        focusPath2?.let {
            drawFocus(it, canvas, selected3)
        }
        focusPath3?.let {
            drawFocus(it, canvas, selected4)
        }
        focusPath4?.let {
            drawFocus(it, canvas, selected5)
        }
    }

    private fun drawFocus(
        focusPath: GuideFocusContainer.FocusPath,
        canvas: Canvas,
        isSelected: Boolean
    ) {
        // Empty paths are skipped, but the dot is still drawn at the start point.
        focusPath.path.takeIf {
            !it.isEmpty
        }?.let {
            canvas.drawPath(
                it,
                if (isSelected) {
                    selectedStrokePaint!!
                } else {
                    strokePaint!!
                }
            )
        }
        // The dot is drawn after the line, so it covers the line's starting end.
        canvas.drawCircle(
            focusPath.point.x,
            focusPath.point.y,
            radius.toFloat(),
            if (isSelected) {
                selectedFillPaint!!
            } else {
                fillPaint!!
            }
        )
    }

    fun setCanDraw(boolean: Boolean) {
        this.canDraw = boolean
        invalidate()
    }

    /**
     * setSelect1(false) changes no flags and only redraws.
     */
    fun setSelect1(b: Boolean) {
        if (b) {
            selected2 = false
            selected3 = false
            selected4 = false
            selected5 = false
        }
        invalidate()
    }

    fun setSelect2(b: Boolean) {
        selected2 = b
        invalidate()
    }

    fun setSelect3(b: Boolean) {
        selected3 = b
        invalidate()
    }

    fun setSelect4(b: Boolean) {
        selected4 = b
        invalidate()
    }

    fun setSelect5(b: Boolean) {
        selected5 = b
        invalidate()
    }
}
