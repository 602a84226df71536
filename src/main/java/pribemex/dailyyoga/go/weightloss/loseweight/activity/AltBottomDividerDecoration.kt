package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Context
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

// Draws a divider below every item except the last, with left and right insets.
class AltBottomDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider = ContextCompat.getDrawable(context, 2131232648)

    private var insetLeft = 0
    private var insetRight = 0

    constructor(context: Context, padding: Int, insetLeftRight: Int) : this(context) {
        insetLeft = context.resources.getDimensionPixelSize(insetLeftRight)
        insetRight = context.resources.getDimensionPixelSize(insetLeftRight)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = this.divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left + insetLeft, top, right - insetRight, bottom)
            divider.draw(c)
        }
    }
}
