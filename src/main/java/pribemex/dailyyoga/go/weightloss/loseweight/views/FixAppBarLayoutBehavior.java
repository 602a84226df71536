/*
 * Extends AppBarLayout's coordinator behavior to end fling-driven nested scrolls once the app bar
 * is already at an edge. After the default handling in both nested-scroll callbacks,
 * fixScrollState reads the current offset. It stops the non-touch scroll when the movement pushes
 * toward a limit that has already been reached.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.core.view.ViewCompat;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child
            , View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        fixScrollState(dy, child, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target
            , int dx, int dy, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dx, dy, dxUnconsumed, dyUnconsumed, type);
        fixScrollState(dyUnconsumed, child, target, type);
    }

    private void fixScrollState(int dy, AppBarLayout child, View target, int type) {
        // Only a non-touch (fling) nested scroll
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            int offset = getTopAndBottomOffset();
            // An offset of 0 means fully expanded, and minus the total scroll range means fully
            // collapsed. For example, with a range of 200, an offset of -200 and a dy of 30, the
            // bar cannot collapse any further, so the fling is stopped.
            if ((dy < 0 && offset == 0) || (dy > 0 && offset == -child.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
