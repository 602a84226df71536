package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    final int top;
    final int horizontal;

    SpacingDecoration(int top, int horizontal) {
        this.top = top;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        rect.top = top;
        rect.left = rect.right = horizontal;
    }
}
