/*
 * Adds fixed item offsets in a RecyclerView in one of two modes chosen by the constructor: a top
 * offset plus equal left and right offsets on every item, or a left gap between items with none
 * before the first.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    final int top;
    final int horizontal;
    final int spacing;
    /** Made with a single spacing: only the gap between items, on their left. */
    private final boolean betweenItems;

    SpacingDecoration(int top, int horizontal) {
        this.top = top;
        this.horizontal = horizontal;
        this.spacing = 0;
        this.betweenItems = false;
    }

    /**
     * Simple item decoration that adds spacing between items.
     */
    SpacingDecoration(int spacing) {
        this.top = 0;
        this.horizontal = 0;
        this.spacing = spacing;
        this.betweenItems = true;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        if (betweenItems) {
            // Example: with SpacingDecoration(8), position 0 gets left 0 and position 3 gets left
            // 8. A view without an adapter position (-1) also gets the gap.
            rect.left = (parent.getChildAdapterPosition(view) == 0)
                    ? 0 : spacing;
            return;
        }
        rect.top = top;
        rect.left = rect.right = horizontal;
    }
}
