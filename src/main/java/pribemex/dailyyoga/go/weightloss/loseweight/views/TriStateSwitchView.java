package pribemex.dailyyoga.go.weightloss.loseweight.views;

import app.prefs.ProgressUtils;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.strings.StringDecoder;

import logging.Logger;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class TriStateSwitchView extends ConstraintLayout {
    public static int STATE_LEFT = 1;
    public static int STATE_CENTER = 2;
    public static int STATE_RIGHT = 3;
    public static int DEFAULT_STATE = STATE_CENTER;
    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private VelocityTracker velocityTracker;
    private int maxVelocity;
    private int minVelocity;
    private int currentProgress;
    private View leftView;
    private View rightView;
    private int minX;
    private int thumbWidth;

    protected TriStateSwitchView() {
        super(null);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
    }


    public interface OnSelectedListener {

    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void moveThumb(int targetX, int targetMoveX) {
        throw null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final VelocityTracker velocityTracker;
        float x = event.getX();
        float centerMin = getWidth() / 4;
        float centerMax = getWidth() / 2 + centerMin;
        if (this.velocityTracker == null) {

            this.velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker = this.velocityTracker;
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final int pointerId = event.getPointerId(0);
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                final float velocityX = velocityTracker.getXVelocity(pointerId);
                if (Math.abs(velocityX) > minVelocity) {
                    if (x < getWidth() / 2) {
                        if (velocityX > 0) {
                            setProgress(STATE_CENTER);
                        } else {
                            setProgress(STATE_LEFT);
                        }
                    } else if (x > getWidth() / 2) {
                        if (velocityX > 0) {
                            setProgress(STATE_RIGHT);
                        } else {
                            setProgress(STATE_CENTER);
                        }
                    }
                } else {
                    if (x < centerMin) {
                        setProgress(STATE_LEFT);
                    } else if (x >= centerMin && x < centerMax) {
                        setProgress(STATE_CENTER);
                    } else if (x >= centerMax) {
                        setProgress(STATE_RIGHT);
                    }
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                setMoveProgress(x);

                break;
        }
        return true;
    }

    public void setMoveProgress(float x) {
        if (x <= minX) {
            x = minX;
        } else if (x == getWidth() / 2) {
            x = getWidth() / 2;
        } else if (x >= getWidth() - thumbWidth) {
            x = getWidth();
        }
        if (x >= getWidth() / 2) {
            if (ProgressUtils.isTagLevelOne(getContext())) {
                leftView.setBackgroundResource(R.drawable.switch_bg_pro);
            } else {
                leftView.setBackgroundResource(R.drawable.switch_bg_rc00);
            }
        } else {
            leftView.setBackgroundResource(R.drawable.switch_bg_rcee);
        }
        throw null;
    }


    public void setProgress(int progress) {
        Logger.log(StringDecoder.decode("", "") + progress);
        int targetX = minX;
        int targetMoveX = 0;
        if (progress == STATE_LEFT) {
            leftView.setBackgroundResource(R.drawable.switch_bg_rcee);
            rightView.setBackgroundResource(R.drawable.switch_bg_rcee);
        } else if (progress == STATE_CENTER) {
            targetX = getWidth() / 2;
            targetMoveX = getWidth() / 2 - thumbWidth / 2;
            rightView.setBackgroundResource(R.drawable.switch_bg_rcee);
        } else if (progress == STATE_RIGHT) {
            targetX = getWidth();
            targetMoveX = getWidth() - thumbWidth;
            if (ProgressUtils.isTagLevelOne(getContext())) {
                leftView.setBackgroundResource(R.drawable.switch_bg_pro);
            } else {
                leftView.setBackgroundResource(R.drawable.switch_bg_rc00);
            }
        }
        moveThumb(targetX, targetMoveX);
        currentProgress = progress;
    }


    public int getCurrentSelectCircle() {
        return currentProgress;
    }
}
