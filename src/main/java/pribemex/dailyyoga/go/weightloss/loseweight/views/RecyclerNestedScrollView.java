/*
 * A NestedScrollView that stops intercepting a gesture once its movement turns mainly horizontal,
 * leaving it to the child views. The other overrides pass straight to the superclass.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import app.prefs.ScreenUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

public class RecyclerNestedScrollView extends androidx.core.widget.NestedScrollView {
    /**
     * Touch position at ACTION_DOWN; later moves are measured from it.
     */
    float downX;
    float downY;
    /**
     * Reset on each ACTION_DOWN and kept true for the rest of that gesture once set.
     */
    boolean dragging = false;
    int touchSlop;

    public RecyclerNestedScrollView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        // Horizontal movement must beat vertical by more than 3 dp before the gesture is given up.
        this.touchSlop = ScreenUtils.dpToPx(context, 3.0F);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptHoverEvent(event);
    }

    // Stops intercepting once a mainly horizontal drag is detected, leaving the gesture to the children.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.downY = ev.getY();
                this.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getX() - this.downX;
                float deltaY = ev.getY() - this.downY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                // With a 9 px slop, a move of dx 20 and dy 5 gives 15 > 9 and marks the drag; dx
                // 12 and dy 5 gives 7 and does not.
                if (absDeltaX - absDeltaY > (float)this.touchSlop) {
                    this.dragging = true;
                }
            // Falls through into an empty default, so nothing more happens for moves.
            default:
        }

        // Returning false leaves the gesture with the child; until then the superclass decides, so
        // vertical scrolling still works.
        return !this.dragging ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
