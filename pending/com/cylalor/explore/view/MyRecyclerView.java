/*
 * A RecyclerView that decides on its own whether a touch move should start a scroll and be
 * intercepted from its children. It records the pointer and position on down events, then compares
 * the move against its own touchSlop per axis before handing the event to the base class. Requests
 * from children to stop interception are dropped.
 */
package com.cylalor.explore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import s0.j_2;
import s0.x_2;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // touchSlop starts at the system scaled touch slop and is kept in step with the base class
        // by setScrollingTouchSlop.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private int touchSlop;
    /**
     * Minus one means no pointer is tracked yet; ACTION_DOWN and ACTION_POINTER_DOWN set it.
     */
    private int activePointerId = -1;


    private int lastTouchX;
    private int lastTouchY;

    /**
     * The empty body drops children's requests to disallow interception and does not pass them up,
     * so this view keeps applying its own checks.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);

        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Values other than the two known constants leave touchSlop unchanged.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = x_2.d(vc);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = j_2.c(e);
        final int actionIndex = j_2.b(e);

        // The action code from j_2.c is compared against the standard MotionEvent constants;
        // actions not listed here go straight to the base class.
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                activePointerId = j_2.d(e, 0);
                // Adding 0.5 before the int cast rounds positive coordinates to the nearest pixel,
                // so 10.6 becomes 11.
                lastTouchX = (int) (e.getX() + 0.5f);
                lastTouchY = (int) (e.getY() + 0.5f);

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger takes over tracking, and its position becomes the new reference
                // point.
                activePointerId = j_2.d(e, actionIndex);
                lastTouchX = (int) (j_2.e(e, actionIndex) + 0.5f);
                lastTouchY = (int) (j_2.f(e, actionIndex) + 0.5f);

                break;

            case MotionEvent.ACTION_MOVE: {
                final int index = j_2.a(e, activePointerId);
                // A negative index means the tracked pointer is not in this event, so the move is
                // not intercepted.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (j_2.e(e, index) + 0.5f);
                final int y = (int) (j_2.f(e, index) + 0.5f);
                if (getScrollState() != SCROLL_STATE_DRAGGING) {

                    final int dx = x - lastTouchX;
                    final int dy = y - lastTouchY;

                    boolean startScroll = false;
                    final boolean canScrollHorizontally = getLayoutManager().l();
                    final boolean canScrollVertically = getLayoutManager().m();

                    // An axis starts a scroll when its movement is larger than touchSlop, unless
                    // the other axis moved more and the other flag is false. With touchSlop 8, dx
                    // 10, dy 3 and the horizontal flag set, the move starts a scroll; with dx 10,
                    // dy 20 and only the horizontal flag set, it does not.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop) {
                        if (Math.abs(dx) < Math.abs(dy) && !canScrollVertically) {
                        } else {
                            startScroll = true;
                        }
                    }

                    if (canScrollVertically && Math.abs(dy) > touchSlop) {
                        if (Math.abs(dy) < Math.abs(dx) && !canScrollHorizontally) {
                        } else {
                            startScroll = true;
                        }
                    }
                    // Even after passing the slop check, the base class still has the final say on
                    // interception.
                    return startScroll && super.onInterceptTouchEvent(e);
                } else {
                    return super.onInterceptTouchEvent(e);
                }
            }

        }

        return super.onInterceptTouchEvent(e);
    }


}
