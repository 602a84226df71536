package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A line of the given colour and height under each list item, indented from the start and the end. */
class ItemDivider(color: Int, private val startIndent: Int, private val endPadding: Int, private val height: Int) :
    RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            c.drawRect(
                (parent.paddingLeft + startIndent).toFloat(), top,
                (parent.width - parent.paddingRight - endPadding).toFloat(), top + height, paint
            )
        }
    }
}
