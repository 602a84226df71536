/*
 * Adds grid spacing in a RecyclerView. Each item's horizontal gap is split by column so that every
 * item gives up the same total width, and edgeSpacing is added vertically between rows.
 */
package app.explore;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int edgeSpacing;
    private int headerCount;
    private boolean rtl;

    public SpacingItemDecoration(int spanCount, int spacing, int edgeSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Header positions, and the -1 RecyclerView returns for a view without an adapter
        // position, fall below zero and get no offsets.
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position >= 0) {
            int column = position % spanCount;
            if (rtl) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = edgeSpacing;
                }
                outRect.bottom = edgeSpacing;
            } else {
                // With spanCount 3 and spacing 30, the columns get left/right 0/20, 10/10 and
                // 20/0, so each loses 20 and adjacent items sit 30 apart. The rtl branch uses
                // different formulas and also pads the first row's top and every item's bottom.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = edgeSpacing;
                }
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
