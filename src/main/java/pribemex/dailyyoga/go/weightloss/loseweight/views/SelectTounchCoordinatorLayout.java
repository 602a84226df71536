package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A CoordinatorLayout whose own onTouchEvent declines every event while blockTouch is true, so the
 * layout itself never consumes a touch, though child views still receive events through normal
 * dispatch.
 */
public class SelectTounchCoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    /**
     * Starts true, and nothing in this class changes it.
     */
    private boolean blockTouch = true;

    public SelectTounchCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.blockTouch) {
            // Returning false tells the parent this view did not consume the event.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
