/*
 * Returns the animator unstarted, so the caller must start it. The view is held until the
 * animation ends, and every frame sets the text size in raw pixels rather than sp.
 */
package util;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.widget.TextView;

/** Grows or shrinks a text's size, in pixels, over half a second. */
public final class TextAnimator {
    private TextAnimator() {
    }

    public static ValueAnimator animate(final TextView view, float fromPx, float toPx) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromPx, toPx);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) animation.getAnimatedValue());
            }
        });
        return animator;
    }
}
