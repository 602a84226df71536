/*
 * RecyclerView that takes over a touch gesture only after the tracked pointer moves past the touch
 * slop along an axis its layout manager can scroll. Down events record the start point of the
 * active pointer, and move events measure from it. The slop value is kept in step with
 * setScrollingTouchSlop. Requests from children to block interception are ignored.
 */
package com.google.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    private int touchSlop;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Pointer id whose motion is measured; -1 until the first down event.
     */
    private int activePointerId = -1;
    private int downX, downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = MotionEventCompat.getActionMasked(e);
        int pointerIndex = MotionEventCompat.getActionIndex(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before truncation rounds non-negative coordinates to the nearest
                // pixel.
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_POINTER_DOWN:
                // A newly pressed finger becomes the tracked one, and its position becomes the new
                // start point.
                activePointerId = MotionEventCompat.getPointerId(e, pointerIndex);
                downX = (int) (MotionEventCompat.getX(e, pointerIndex) + 0.5f);
                downY = (int) (MotionEventCompat.getY(e, pointerIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_MOVE:
                pointerIndex = MotionEventCompat.findPointerIndex(e, activePointerId);
                if (pointerIndex < 0) {
                    // The tracked pointer is missing from this event, so the list declines to
                    // intercept.
                    return false;
                }

                int x = (int) (MotionEventCompat.getX(e, pointerIndex) + 0.5f);
                int y = (int) (MotionEventCompat.getY(e, pointerIndex) + 0.5f);

                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    int dx = x - downX;
                    int dy = y - downY;
                    boolean startScroll = false;
                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    // On a list scrollable in both axes, either test passes on slop alone; on a
                    // single-axis list the drag must also lean toward that axis. Example with slop
                    // 8 on a horizontal-only list: dx 10 and dy 20 fail, leaving the gesture to
                    // the children.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // Even past the slop, the base class still has to agree before the list takes
                    // the gesture.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Dropped without calling the base class, so children cannot stop this list intercepting,
        // and the request is not passed further up either.
        return;
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Other constants leave the local slop unchanged.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
        }
    }
}
