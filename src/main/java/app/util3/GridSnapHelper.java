/*
 * Snaps a RecyclerView to page boundaries, where a page is rows * columns adapter positions. On a
 * fling, findTargetSnapPosition starts from the startmost visible child's page and the fling
 * direction, and returns the first position of the next, previous or current page. The smooth
 * scroller from createSnapScroller then moves the target view's start to the list's start edge
 * using calculateDistanceToFinalSnap. When scrolling stops, findSnapView picks the child whose
 * start is nearest that edge. Orientation helpers are cached per layout manager, and the attached
 * RecyclerView supplies the scroller's context and layout manager.
 */
package app.util3;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class GridSnapHelper extends SnapHelper {
    private int columns;
    private int rows;
    /**
     * Cached by getVerticalHelper and getHorizontalHelper and rebuilt whenever the layout manager
     * changes.
     */
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    /**
     * Set in attachToRecyclerView. createSnapScroller and onTargetFound read it, so they depend on
     * attachment having happened first.
     */
    private RecyclerView recyclerView;

    public GridSnapHelper(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
    }


    /**
     * Scroll needed to bring the view's decorated start to the start edge. With clipToPadding the
     * edge is after the padding, so a start of 120 with 16 padding gives 104. Without it, the raw
     * start is used.
     */
    private int distanceToStart(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView, OrientationHelper helper) {
        if (layoutManager.getClipToPadding()) {
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        } else {
            return helper.getDecoratedStart(targetView);
        }
    }

    /**
     * Linear scan for the smallest absolute distance to the start edge. The comparison is strict,
     * so on a tie the earliest child in layout order wins.
     */
    private View findClosestToStart(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestView = null;
        final int desiredStart = layoutManager.getClipToPadding() ?
                helper.getStartAfterPadding():0;
        int startestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            final int absDistanceToStart = Math.abs(childStart - desiredStart);
            if (absDistanceToStart < startestDistance) {
                startestDistance = absDistanceToStart;
                closestView = child;
            }
        }
        return closestView;
    }

    /**
     * Unlike findClosestToStart, this compares signed starts, so a child partly scrolled past the
     * edge (negative start) beats one sitting exactly at it.
     */
    private View findStartmostChild(RecyclerView.LayoutManager lm, OrientationHelper helper) {
        final int childCount = lm.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View startestChild = null;
        int startestSize = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            final View child = lm.getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            if (childStart < startestSize) {
                startestSize = childStart;
                startestChild = child;
            }
        }
        return startestChild;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // Recreated when absent or bound to a different layout manager, so a swapped layout
        // manager never measures through a stale helper.
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }


    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Only axes the layout manager can scroll get a distance; a vertical grid yields {0, dy}.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(layoutManager, targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(layoutManager, targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }


    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }

        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 100 / densityDpi milliseconds per pixel, so at 400 dpi each pixel takes 0.25 ms.
                // The override below caps each scroll step at 100 ms.
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                return Math.min(100, super.calculateTimeForScrolling(dx));
            }

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                // The snap distance is recomputed from the found view, and the remaining move
                // becomes a decelerating one. If the computed time is not positive, the action is
                // left unchanged.
                int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }
        };
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {

        // The vertical axis is checked first, so a manager that scrolls both ways snaps
        // vertically.
        if (layoutManager.canScrollVertically()) {
            return findClosestToStart(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findClosestToStart(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        View startestChild = null;
        if (layoutManager.canScrollVertically()) {
            startestChild = findStartmostChild(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            startestChild = findStartmostChild(layoutManager, getHorizontalHelper(layoutManager));
        }

        if (startestChild == null) {
            return RecyclerView.NO_POSITION;
        }

        final int currentPosition = layoutManager.getPosition(startestChild);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        // 以整页（rows * columns 个条目）为单位对齐
        int size = rows * columns;
        // Despite its name, this is a page index, and rows and columns must both be positive for
        // the division. Example: rows 2 and columns 3 give size 6, and position 14 is on page 2.
        // In a normal layout a forward fling returns 18 and a backward one returns 12.
        int currentRow = currentPosition / size;

        // Here the horizontal axis takes priority. A velocity of zero counts as backward, which
        // keeps the current page.
        boolean forwardDirection = (layoutManager.canScrollHorizontally()) ?
                velocityX > 0 : velocityY > 0;

        boolean reverseLayout = false;
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            RecyclerView.SmoothScroller.ScrollVectorProvider ddlm = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
            // The scroll vector toward the last item points into negative x or y only when the
            // layout is reversed. In that case a forward fling moves to lower pages.
            PointF vectorForEnd = ddlm.computeScrollVectorForPosition(itemCount - 1);
            if (vectorForEnd != null) {
                reverseLayout = vectorForEnd.x < 0 || vectorForEnd.y < 0;
            }
        }

        int offset = 0;
        if (reverseLayout) {
            if (forwardDirection) {
                // In a reversed layout, a forward fling from page 0 has no target. With size 6, a
                // forward fling from page 2 goes to 6 and a backward one to 12.
                if (currentRow == 0) {
                    return RecyclerView.NO_POSITION;
                }
                offset = currentRow - 1;
            } else {
                offset = currentRow;
            }
            offset = offset * rows * columns;
        } else {
            if (forwardDirection) {
                offset = currentRow + 1;
            } else {
                offset = currentRow;
            }
            offset = offset * rows * columns;
        }


        return offset;
    }


}
