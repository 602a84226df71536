package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Simple item decoration that adds spacing between items.
 */
final class SpacingDecoration extends RecyclerView.ItemDecoration {
    final int spacing;

    SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        outRect.left = (parent.getChildAdapterPosition(view) == 0)
                ? 0 : spacing;
    }
}
