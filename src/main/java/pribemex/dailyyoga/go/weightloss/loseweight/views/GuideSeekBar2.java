/*
 * Three-stop slider inflated from a layout: a progress bar whose width follows the finger and a
 * thumb moved by translation. It takes every touch from its children. While dragging,
 * setMoveProgress clamps the finger position into a bar width and a thumb offset. On release or
 * cancel, a fast horizontal fling picks the neighbouring stop in its direction; otherwise the
 * finger position picks a section bounded at a quarter and three quarters of the width.
 * setProgress then animates to the chosen stop, notifies the listener only when the stop changes,
 * and records it as the current selection.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.strings.StringDecoder;

import logging.Logger;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class GuideSeekBar2 extends ConstraintLayout {
    private View trackView;
    private View progressView;
    private View thumbView;

    /**
     * Stop ids, left to right: 1, 2 and 3.
     */
    public static int PROGRESS_LEFT = 1;
    public static int PROGRESS_CENTER = PROGRESS_LEFT + 1;
    public static int PROGRESS_RIGHT = PROGRESS_CENTER + 1;

    private View labelLeft;
    private View labelCenter;
    private View labelRight;

    /**
     * Starts at the left stop without notifying the listener.
     */
    private int currentProgress = PROGRESS_LEFT;
    private OnSelectedListener selectedListener;

    /**
     * Created on the first touch event of a gesture and recycled on up or cancel.
     */
    private android.view.VelocityTracker velocityTracker;
    private int minFlingVelocity, maxFlingVelocity;

    private static final DecelerateInterpolator DECELERATE_INTERPOLATOR =
            new DecelerateInterpolator();

    private GuideSeekBar2.ThumbWidthSetter thumbWidthSetter;

    public GuideSeekBar2(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * Keeps the thumb inside the bar: its right position is width minus thumbWidth, its center
     * position half the width minus half of thumbWidth.
     */
    private int thumbWidth = 0;
    /**
     * Smallest progress width; touches at or left of it pin the bar to this width and the thumb to
     * 0.
     */
    private int minOffset = 0;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(2131559149, this, true);
        trackView = findViewById(R.id.guide_seekbar_track);
        progressView = findViewById(R.id.guide_seekbar_progress);
        // The setter resizes the progress view, not the thumb.
        thumbWidthSetter = new GuideSeekBar2.ThumbWidthSetter(progressView);

        labelLeft = findViewById(R.id.label_left);
        labelCenter = findViewById(R.id.label_center);
        labelRight = findViewById(R.id.label_right);

        thumbView = findViewById(R.id.thumb);

        // Fling thresholds scaled for the screen density, in pixels per second.
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();

        thumbWidth = (int) getResources().getDimension(2131165407);

        // replace the default with the measured thumb width once laid out
        thumbView.post(() -> updateThumbWidth());
        minOffset = (int) getResources().getDimension(2131165469);
    }

    private void updateThumbWidth() {
        thumbWidth = thumbView.getWidth();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void animateThumb(int offset, int translationX) {
        // The progress width changes at once; only the thumb is animated.
        thumbWidthSetter.setWidth(offset);
        // Animates the thumb property named by the decoded string from its current translationX to
        // the target over 80 ms, decelerating; auto-cancel stops a still-running animator on the
        // same target and property.
        ObjectAnimator oa = ObjectAnimator.ofFloat(thumbView, StringDecoder.decode("Q3IYbjhsEnQab15Y", "saYvzPXB"), thumbView
                .getTranslationX(), translationX);
        oa.setAutoCancel(true);
        oa.setDuration(80);
        oa.setInterpolator(DECELERATE_INTERPOLATOR);
        oa.start();
    }

    /**
     * Returns the last stop given to setProgress, starting at PROGRESS_LEFT.
     */
    public int getCurrentSelectCircle() {
        return currentProgress;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float curX = event.getX();

        // Section bounds for slow releases. Example with width 400: leftOffset 100, centerOffset
        // 200 + 100 = 300, so a release at x 250 picks center and one at 300 picks right.
        int leftOffset = this.getWidth() / 4;
        int centerOffset = this.getWidth() / 2 + this.getWidth() / 4;

        if (velocityTracker == null) {
            velocityTracker = android.view.VelocityTracker.obtain();
        }
        // Every event is added so the release velocity reflects the whole drag.
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing happens on down; the bar and thumb move only on MOVE events.
                break;
            case MotionEvent.ACTION_MOVE: {
                setMoveProgress(curX);
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                int pid = event.getPointerId(0);
                // A unit of 1000 gives pixels per second, capped at the maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityX = velocityTracker.getXVelocity(pid);
                float absVelocityX = Math.abs(velocityX);

                // a fling snaps towards its direction, otherwise snap to the nearest section
                if (absVelocityX > minFlingVelocity) {
                    // A fling reaches only the adjacent stop: a right fling from the left half
                    // lands on center, and one from the right half lands on right.
                    if (curX < this.getWidth() / 2) {

                        if (velocityX > 0) {
                            setProgress(PROGRESS_CENTER);
                        } else {
                            setProgress(PROGRESS_LEFT);
                        }
                    } else if (curX > this.getWidth() / 2) {
                        if (velocityX > 0) {
                            setProgress(PROGRESS_RIGHT);
                        } else {
                            setProgress(PROGRESS_CENTER);
                        }
                    }
                } else {
                    if (curX < leftOffset) {
                        setProgress(PROGRESS_LEFT);
                    } else if (curX >= leftOffset && curX < centerOffset) {
                        setProgress(PROGRESS_CENTER);
                    } else if (curX >= centerOffset) {
                        setProgress(PROGRESS_RIGHT);
                    }
                }

                recycleVelocityTracker();
            }
            break;
        }

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setMoveProgress(float curX) {
        // Example with width 400, thumbWidth 40, minOffset 20: x 10 gives bar 20 and thumb 0; x
        // 200 gives bar 200 and thumb 180; x 370 gives bar 400 and thumb 360; x 150 gives bar 150
        // with the thumb's left edge at 150.
        float curTrX = curX;

        if (curTrX <= minOffset) {
            curX = minOffset;
            curTrX = 0;
        } else if (curTrX == this.getWidth() / 2) {
            curX = this.getWidth() / 2;
            curTrX = this.getWidth() / 2 - thumbWidth / 2;
        } else if (curTrX >= this.getWidth() - thumbWidth) {
            curX = this.getWidth();
            curTrX = this.getWidth() - thumbWidth;
        }
        thumbWidthSetter.setWidth(curX);
        thumbView.setTranslationX(curTrX);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setProgress(int progress) {
        Logger.log(StringDecoder.decode("RGUNUDlvFHIWc0MgPQ==", "915J08zy") + progress);
        // These defaults describe the left stop: bar at minOffset, thumb at 0.
        int currentX = minOffset;
        int TrX = 0;

        if (progress == PROGRESS_LEFT) {
            // The listener fires only on a change, so selecting the current stop again just
            // animates to it.
            if (currentProgress != progress) {
                if (selectedListener != null) {
                    selectedListener.onSelected(PROGRESS_LEFT);
                }
            }
        } else if (progress == PROGRESS_CENTER) {
            currentX = this.getWidth() / 2;
            TrX = this.getWidth() / 2 - thumbWidth / 2;

            if (currentProgress != progress) {
                if (selectedListener != null) {
                    selectedListener.onSelected(PROGRESS_CENTER);
                }
            }
        } else if (progress == PROGRESS_RIGHT) {
            currentX = this.getWidth();
            TrX = this.getWidth() - thumbWidth;
            if (currentProgress != progress) {
                if (selectedListener != null) {
                    selectedListener.onSelected(PROGRESS_RIGHT);
                }
            }
        }
        animateThumb(currentX, TrX);
        // Stored after the animation starts, so the change checks above compare against the
        // previous stop.
        currentProgress = progress;
    }

    /**
     * Wraps the progress view and sets its layout width, truncating to whole pixels and requesting
     * a new layout.
     */
    private class ThumbWidthSetter {
        private View view;

        public ThumbWidthSetter(View view) {
            this.view = view;
        }

        public void setWidth(float width) {
            view.getLayoutParams().width = (int) width;
            view.requestLayout();
        }
    }

    /**
     * Called from setProgress with the newly selected stop, always PROGRESS_LEFT, PROGRESS_CENTER
     * or PROGRESS_RIGHT.
     */
    public interface OnSelectedListener {
        void onSelected(int position);
    }
}
