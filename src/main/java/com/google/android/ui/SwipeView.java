/*
 * Swipe-to-confirm bar: a centered row holding a label and a frame-animated icon that follows a
 * rightward finger drag. The constructor reads styled attributes and builds the row, whose resting
 * X is captured after the first layout pass. Touch events move the row by the drag distance. On
 * release the view either fires the listener and parks the row far off to the right, or snaps the
 * row back. Once fired, the view ignores drags until reset() puts the row back at its resting X.
 */
package com.google.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.DrawableIds;
import res.StringIds;
import res.Styleables;
import app.prefs.ScreenUtils;

public class SwipeView extends RelativeLayout {

    private LinearLayout container;
    private TextView titleView;
    private ImageView iconView;
    /**
     * Either STATE_START, where drags move the row, or STATE_SWIPED, where move and up events are
     * swallowed without effect.
     */
    private int state;
    private int viewWidth;
    private float downX;
    /**
     * Resting X of the row, read once after layout; every snap-back and offset is measured from
     * it.
     */
    private float originX;
    private float textSize;
    private float deltaX;
    private int textColor;
    private String labelText;
    private VelocityTracker velocityTracker;
    private SwipeListener swipeListener;
    private Context context;

    public SwipeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.state = STATE_START;
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SwipeView);

        textSize = a.getDimensionPixelSize(Styleables.SwipeView_textSize, 15);
        textColor = a.getColor(Styleables.SwipeView_textColor, Color.BLACK);
        // Concatenating with an empty string turns a missing attribute into the text "null", which
        // initViews treats as absent.
        labelText = a.getText(Styleables.SwipeView_text) + "";
        this.context = context;
        a.recycle();

        initViews(this.context);
    }

    private void startIconAnimation() {
        iconView.setImageResource(DrawableIds.swipe_animation);
        AnimationDrawable frameAnimation = (AnimationDrawable) iconView.getDrawable();
        frameAnimation.start();
    }

    private void initViews(Context context) {

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(context);
        // Falls back to the default string resource when the attribute was missing (seen here as
        // "null") or empty.
        if (labelText.equals("null") || labelText == null || labelText.equals("")) {
            labelText = context.getString(StringIds.swipe_default_text);
        }
        titleView.setText(labelText);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(22);
        titleView.setMaxLines(2);

        iconView = new ImageView(context);

        // Zero width with weight 1 lets the label take all the width the icon leaves, wrapping
        // onto at most two lines.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.weight = 1;
        containerParams.gravity = Gravity.CENTER_VERTICAL;
        containerParams.setMargins(ScreenUtils.dpToPx(getContext(), 16f), 0, 0, 0);
        titleView.setLayoutParams(containerParams);


        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewParams.setMargins(ScreenUtils.dpToPx(getContext(), (float) 8.5), 0, ScreenUtils.dpToPx(getContext(), 16f), 0);
        iconView.setLayoutParams(viewParams);

        container.addView(titleView, 0, containerParams);
        container.addView(iconView, 1);

        RelativeLayout.LayoutParams layoutLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        addView(container, layoutLp);

        // Posted so the X is read after the row has been laid out; before layout its centered
        // position is not yet known.
        container.post(new Runnable() {
            @Override
            public void run() {
                originX = container.getX();
            }
        });

        startIconAnimation();

    }

    // Moves the label with the finger, only to the right of its start position
    private void setProgress(int progress) {
        // The test holds only for progress above zero, so leftward or zero drags leave the row
        // where it last was.
        if (originX + progress > originX) {
            container.setX(originX + progress);
            container.requestLayout();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Cached width feeds the release threshold in onTouchEvent; it stays 0 until the first
        // draw.
        viewWidth = getWidth();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (velocityTracker != null) {
            // A later touch gets a fresh tracker, since onTouchEvent obtains one whenever the
            // field is null.
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // Units of 1 give pixels per millisecond, capped at 10, so the fling test below compares
        // against 4 px/ms.
        velocityTracker.computeCurrentVelocity(1, 10);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Clearing the offset means a tap with no move releases at 0 and snaps back unless
                // the velocity alone counts as a fling.
                deltaX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_START) return true;
                deltaX = event.getX() - downX;
                setProgress((int) deltaX);
                break;

            case MotionEvent.ACTION_UP:
                if (state != STATE_START) return true;
                // Integer math on the width: at 1080 px wide, 1080 * 7 / 15 = 504, so the drag
                // must exceed 504 px.
                final boolean movePastThreshold = deltaX > viewWidth * 7 / 15;
                final boolean fling = velocityTracker.getXVelocity() > 4;
                if (movePastThreshold || fling) {
                    // setSwipeListener must have been called before a completing release, as the
                    // listener is invoked without a null check.
                    swipeListener.onSwiped();
                    // A 10000 px offset pushes the row past the right edge; reset() brings it
                    // back.
                    container.setX(originX + 10000);
                    requestLayout();
                    state = STATE_SWIPED;
                } else {
                    container.setX(originX);
                    requestLayout();
                }
                break;
            default:
                // Other actions, such as cancel or extra pointers, go to the base class.
                return super.onTouchEvent(event);

        }

        return true;
    }

    /**
     * Rearms the view after a swipe so drags move the row again.
     */
    public void reset() {
        state = STATE_START;
        container.setX(originX);
        requestLayout();
    }

    private static final int STATE_START = 1;
    private static final int STATE_SWIPED = 2;

    public interface SwipeListener {
        void onSwiped();
    }

    public void setSwipeListener(SwipeListener ml) {

        this.swipeListener = ml;
    }

}
