/*
 * Builds four leader-line paths that run from points on an anchor image to four labels, and hands
 * them to GuideFocusView for drawing. Child views are looked up once in onFinishInflate. On every
 * layout pass, updatePaths rebuilds each path from GuideFocusPositions ratio arrays, chosen by the
 * user's gender, and from the labels' current bounds. The paths are passed on right after that.
 * Ratios are scaled by the anchor image's size, or by the container's size when no anchor view was
 * found.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views.focus

import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import util.GenderUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.GuideFocusPositions

class GuideFocusContainer(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private var label1: AppCompatTextView? = null
    private var label2: AppCompatTextView? = null
    private var label3: AppCompatTextView? = null
    private var label4: AppCompatTextView? = null

    private var focusView: GuideFocusView? = null
    private var titleView: AppCompatTextView? = null

    private var anchorView: AppCompatImageView? = null

    private var firstFocus: FocusPath? = null
    private var secondFocus: FocusPath? = null
    private var thirdFocus: FocusPath? = null
    private var fourthFocus: FocusPath? = null

    init {
        init()
    }

    private fun init() {

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        focusView = findViewById(R.id.focusView)
        anchorView = findViewById(R.id.iv_anchor)
        titleView = findViewById(R.id.tv_title)

        label1 = findViewById(R.id.tv_first)
        label2 = findViewById(R.id.tv_second)
        label3 = findViewById(R.id.tv_third)
        label4 = findViewById(R.id.tv_fourth)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Paths are rebuilt after super.onLayout so that the labels' left, top, right and bottom
        // values are already final. setFocusPaths does not invalidate, so the new paths appear on
        // the focus view's next redraw.
        updatePaths()
        focusView?.setFocusPaths(
            firstFocus,
            secondFocus,
            thirdFocus,
            fourthFocus
        )
    }

    private fun updatePaths() {
        val female = !GenderUtils.isMale(context)
        val firstPoints = GuideFocusPositions.getFirstPoints(female)
        // If a label was not found, its FocusPath keeps its previous value, which is null at
        // first, and GuideFocusView then skips that marker.
        label1?.let {
            firstFocus = buildPath(firstPoints, it)
        }
        val secondPoints = GuideFocusPositions.getSecondPoints(female)
        label2?.let {
            secondFocus = buildPath(secondPoints, it)
        }
        val thirdPoints = GuideFocusPositions.getThirdPoints(female)
        label3?.let {
            thirdFocus = buildPath(thirdPoints, it)
        }
        val fourthPoints = GuideFocusPositions.getFourthPoints(female)
        label4?.let {
            fourthFocus = buildPath(fourthPoints, it)
        }
    }

    // Leader line from the focus point to the vertical centre of the label's right edge.
    private fun buildPath(percentPoints: Array<Float>, labelView: View): FocusPath {
        // percentPoints must hold at least three values: start x ratio, start y ratio, and the
        // horizontal offset ratio of the bend. Example: label right=300, top=100, height=40,
        // offset ratio 0.1 and anchor width 400 give the bend at (340,120) and the end at
        // (300,120).
        val labelRight = labelView.right
        val startPoint = PointF(toX(percentPoints[0]), toY(percentPoints[1]))

        val path = Path()
        path.moveTo(startPoint.x, startPoint.y)
        path.lineTo(
            labelRight + scaleWidth(percentPoints[2]),
            (labelView.top + labelView.height / 2).toFloat()
        )
        path.lineTo(
            labelRight.toFloat(),
            (labelView.top + labelView.height / 2).toFloat()
        )

        return FocusPath(startPoint, path)
    }

    /**
     * Converts a ratio to a horizontal length in pixels. Example: 0.1 with a 400px-wide anchor
     * gives 40.
     */
    private fun scaleWidth(xRatio: Float) = xRatio * (anchorView?.width ?: width)

    // The anchor image is aligned to the right edge of this container.
    private fun toX(xRatio: Float): Float {
        // Example: container width 1000, anchor width 400 and ratio 0.5 give 600 + 200 = 800.
        // Without an anchor, the result is 500.
        return (anchorView?.let {
            (width - it.width) + xRatio * it.width
        } ?: (width * xRatio))
    }

    /**
     * Y is measured from this container's top edge, with no offset, unlike toX.
     */
    private fun toY(yRatio: Float) = yRatio * (anchorView?.height ?: height)

    class FocusPath(val point: PointF, val path: Path)
}
