/*
 * Gives each grid cell left, right and top or bottom offsets so that columns come out the same
 * width with even gaps, either with spacing on the outer edges (includeEdge) or only between
 * cells.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // item position
        // Assumes every item spans one column, so the column is simply the position modulo
        // spanCount.
        val column = position % spanCount // item column
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left and right offsets of
            // 30/10, 20/20 and 10/30, so every gap adds up to 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left and right offsets of
            // 0/20, 10/10 and 20/0, so outer edges get nothing and inner gaps total 20.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }
}
