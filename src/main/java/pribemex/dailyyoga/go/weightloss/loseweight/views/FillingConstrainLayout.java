/*
 * ConstraintLayout that can hand touch handling to a GestureDetector. While one is set, the
 * detector's result decides interception, and after an intercept the detector also consumes the
 * following touch events.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public class FillingConstrainLayout extends ConstraintLayout {
    /**
     * Result of the last intercept check, read by onTouchEvent.
     */
    private boolean touchIntercepted;
    /**
     * Package-visible and null until assigned; while it is null the layout acts like a plain
     * ConstraintLayout.
     */
    GestureDetector gestureDetector = null;

    public FillingConstrainLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // when a gesture detector is set, it decides whether touches are intercepted
        if (this.gestureDetector != null) {
            touchIntercepted = this.gestureDetector.onTouchEvent(event);
        } else {
            touchIntercepted = super.onInterceptTouchEvent(event);
        }
        return touchIntercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchIntercepted && this.gestureDetector!=null) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
