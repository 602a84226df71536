/*
 * A three-stop slider built from inflated child views: a progress bar whose width grows from the
 * left, a thumb moved by horizontal translation, and left, center and right circles that switch
 * between selected and unselected backgrounds. The parent takes every touch; drag events call
 * setMoveProgress to follow the finger directly, and a release or cancel picks a stop from fling
 * velocity or position, then calls setProgress. setProgress resizes the bar, animates the thumb
 * and records the chosen stop. Positions come from getWidth() and the thumb width, so they are
 * only meaningful once the view has been laid out.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;
import app.strings.StringDecoder;
import util.GenderUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class GuideSeekBar extends ConstraintLayout {

    static {
        // The counter gives LEFT_SELECT 1, CENTER_SELECT 2 and RIGHT_SELECT 3.
        int i = 1;
        LEFT_SELECT = i;
        CENTER_SELECT = ++i;
        RIGHT_SELECT = ++i;
    }

    public static int LEFT_SELECT;
    public static int CENTER_SELECT;
    public static int RIGHT_SELECT;
    private static final DecelerateInterpolator INTERPOLATOR = new DecelerateInterpolator();

    private View backgroundView;
    private View progressView;
    private ProgressBarHolder progressHolder;
    private View thumbView;
    private View leftCircle;
    private View centerCircle;
    private View rightCircle;
    /**
     * Holds the last index passed to setProgress; dragging alone never changes it.
     */
    private int currentSelectCircle;
    private int thumbWidth;
    /**
     * Smallest bar width, used for the left stop and whenever the finger is at or left of it.
     */
    private int minProgressX;

    /**
     * Obtained on the first touch event and released on up or cancel, so each gesture gets a fresh
     * tracker.
     */
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    public GuideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentSelectCircle = LEFT_SELECT;
        thumbWidth = 0;
        minProgressX = 0;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_guide_seekbar, this, true);

        backgroundView = findViewById(R.id.view_bar_background);
        progressView = findViewById(R.id.view_bar_progress);
        progressHolder = new ProgressBarHolder(progressView);

        leftCircle = findViewById(R.id.view_circle_left);
        centerCircle = findViewById(R.id.view_circle_center);
        rightCircle = findViewById(R.id.view_circle_right);

        thumbView = findViewById(R.id.view_thumb);

        if(GenderUtils.isMale(getContext())){
            progressView.setBackgroundResource(R.drawable.guide_seekbar_progress_bg_male);
            thumbView.setBackgroundResource(R.drawable.guide_seekbar_thumb_bg_male);
            leftCircle.setBackgroundResource(R.drawable.bg_seekbar_selected_status_male);
        }

        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();

        // A dimension-based width is used until layout runs; the posted task then replaces it with
        // the thumb's measured width.
        thumbWidth = (int) getResources().getDimension(R.dimen.cm_dp_30);
        thumbView.post(() -> {
            measureThumbWidth();
        });
        minProgressX = (int) getResources().getDimension(R.dimen.cm_dp_6);
    }

    private void measureThumbWidth() {
        thumbWidth = thumbView.getWidth();
    }

    // Consume all touches so the child views never receive them.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        // For a width of 400, leftLimit is 100 and rightLimit is 300, splitting the bar into
        // quarter, half, quarter zones.
        int leftLimit = getWidth() / 4;
        int rightLimit = leftLimit + getWidth() / 2;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // While dragging, the thumb follows the finger without snapping and without
                // updating currentSelectCircle.
                setMoveProgress(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                VelocityTracker velocityTracker = this.velocityTracker;
                final int pointerId = event.getPointerId(0);
                // Velocity is in pixels per second, capped at the platform's maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000,
                        maxFlingVelocity);
                float velocityX = velocityTracker.getXVelocity(pointerId);
                float absVelocityX = Math.abs(velocityX);
                // A fast release moves one stop in the fling direction from the half it ends in:
                // on the left half a rightward fling selects center and a leftward one selects
                // left. A release exactly at the midpoint matches neither branch and selects
                // nothing.
                if (absVelocityX > minFlingVelocity) {
                    if (x < getWidth() / 2) {
                        setProgress(velocityX > 0 ? CENTER_SELECT : LEFT_SELECT);
                    } else if (x > getWidth() / 2) {
                        setProgress(velocityX > 0 ? RIGHT_SELECT : CENTER_SELECT);
                    }
                } else {
                    // A slow release snaps to the zone it ends in; with width 400, x = 250 lies in
                    // [100, 300) and selects center.
                    if (x < leftLimit) {
                        setProgress(LEFT_SELECT);
                    } else if ((x >= leftLimit) && (x < rightLimit)) {
                        setProgress(CENTER_SELECT);
                    } else if (x >= rightLimit) {
                        setProgress(RIGHT_SELECT);
                    }
                }
                recycleVelocityTracker();
                break;
        }

        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Unlike the thumb, the bar width is set at once rather than animated. The animation starts
     * from the thumb's current translationX and ends at thumbPosition; auto-cancel stops an
     * earlier animation on the same target and property.
     */
    private void animateThumb(int progress, int thumbPosition) {
        progressHolder.setWidth(progress);
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(thumbView, StringDecoder.decode("", ""),
                        new float[]{thumbView.getTranslationX(), thumbPosition});
        animator.setAutoCancel(true);
        animator.setDuration(80);
        animator.setInterpolator(INTERPOLATOR);
        animator.start();
    }

    public int getCurrentSelectCircle() {
        return currentSelectCircle;
    }

    /**
     * Clamps the finger position at both ends; with width 400 and a 60 px thumb, x = 370 is at
     * least 340, so the bar fills to 400 and the thumb sits at 340.
     */
    public void setMoveProgress(float x) {
        float progress;
        float thumbPosition;

        if (x <= minProgressX) {
            progress = minProgressX;
            thumbPosition = 0;
        } else if (x == getWidth() / 2) {
            progress = getWidth() / 2;
            thumbPosition = getWidth() / 2 - thumbWidth / 2;
        } else if (x >= getWidth() - thumbWidth) {
            progress = getWidth();
            thumbPosition = getWidth() - thumbWidth;
        } else {
            progress = x;
            thumbPosition = x;
        }

        // The center circle is shown as selected whenever the bar reaches half the width, using
        // the male variant when that gender is set.
        centerCircle.setBackgroundResource(progress >= getWidth() / 2 ?
                 GenderUtils.isMale(getContext()) ? R.drawable.bg_seekbar_selected_status_male : R.drawable.bg_seekbar_selected_status
                :
                R.drawable.bg_seekbar_unselected_status);
        progressHolder.setWidth(progress);
        thumbView.setTranslationX(thumbPosition);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
    }

    /**
     * Indexes other than the three stops keep the defaults below, which put the bar and thumb at
     * the left, yet the index is still stored.
     */
    public void setProgress(int index) {
        LogUtils.log(StringDecoder.decode("", "") + index);
        int progress, thumbPosition;
        progress = minProgressX;
        thumbPosition = 0;
        // Only the circles to the right of the chosen stop are reset; choosing right marks center
        // as selected, and the left circle is never changed here.
        if (index == LEFT_SELECT) {
            progress = minProgressX;
            thumbPosition = 0;
            centerCircle.setBackgroundResource(R.drawable.bg_seekbar_unselected_status);
            rightCircle.setBackgroundResource(R.drawable.bg_seekbar_unselected_status);
        } else if (index == CENTER_SELECT) {
            progress = getWidth() / 2;
            thumbPosition = getWidth() / 2 - thumbWidth / 2;
            rightCircle.setBackgroundResource(R.drawable.bg_seekbar_unselected_status);
        } else if (index == RIGHT_SELECT) {
            progress = getWidth();
            thumbPosition = getWidth() - thumbWidth;
            centerCircle.setBackgroundResource(
                    GenderUtils.isMale(getContext()) ?
                            R.drawable.bg_seekbar_selected_status_male
                            :
                            R.drawable.bg_seekbar_selected_status);
        }
        animateThumb(progress, thumbPosition);
        // Stored after the animation starts, so getCurrentSelectCircle reports the target stop at
        // once.
        currentSelectCircle = index;
    }

    public interface OnSelectedListener {
    }

    /**
     * Resizes the progress view by writing its layout width and asking for a new layout pass.
     */
    private class ProgressBarHolder {
        private View view;

        public ProgressBarHolder(View view) {
            this.view = view;
        }

        public void setWidth(float width) {
            // The float width is truncated toward zero, so 200.7 becomes 200 pixels.
            view.getLayoutParams().width = (int) width;
            view.requestLayout();
        }
    }
}
