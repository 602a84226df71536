/*
 * Draws a looping ripple: a gradient-filled rounded rectangle that pulses out and back, then
 * stroked rounded-rectangle rings that grow from an inset outline to the full bounds while fading
 * out. startRipple fills eventQueue with four RippleSteps, and scheduleNext and dispatchNext play
 * them one at a time. Each step's Callback is posted on mainHandler after the step's delay and
 * either plays the next step or, once the queue is empty, calls startRipple to begin a new cycle.
 * Animator updates write the progress fields and call invalidate, and onDraw turns those fields
 * into inset rounded paths. The stopped flag, set by release, is checked before each new step or
 * cycle starts.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.concurrent.ConcurrentLinkedQueue;

public class PrepiumRippleView2 extends View {
    /**
     * Reused paths; buildRoundRect resets and refills them on every draw.
     */
    private android.graphics.Path ringPath0;
    private android.graphics.Path ringPath1;
    private android.graphics.Path ringPath2;
    private android.graphics.Path ringPath3;
    private android.graphics.Path fillPath;

    /**
     * View area minus a padding dimension, set in onLayout; getRingRect copies it into the ring
     * and fill rects before insetting.
     */
    private android.graphics.RectF boundsRect;
    private android.graphics.RectF ringRect0;
    private android.graphics.RectF ringRect1;
    private android.graphics.RectF ringRect2;
    private android.graphics.RectF ringRect3;
    private android.graphics.RectF fillRect;
    /**
     * Ring progress in 0..1; onDraw skips a ring at 0, and larger values give a wider, more
     * transparent ring.
     */
    private float progress0;
    private float progress1;
    private float progress2;
    private float progress3;
    /**
     * 0 draws the fill at full inset and 1 at full bounds; unlike the rings, the fill is drawn
     * even at 0.
     */
    private float fillProgress;
    private float cornerX;
    private float cornerY;
    /**
     * Set to true by release and never reset in this class, so a released view cannot restart.
     */
    private boolean stopped;
    private android.graphics.Paint strokePaint;
    private android.graphics.Paint fillPaint;

    /**
     * Steps still to play in the current cycle; dispatchNext polls from the head.
     */
    private final java.util.concurrent.ConcurrentLinkedQueue<PrepiumRippleView2.RippleStep> eventQueue;

    private android.os.Handler mainHandler;

    /**
     * Half the difference of two dimensions, computed in onLayout; both are 0 before the first
     * layout, so the rects equal boundsRect until then.
     */
    private int insetX;
    private int insetY;

    public PrepiumRippleView2(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        this.ringPath0 = new android.graphics.Path();
        this.ringPath1 = new android.graphics.Path();
        this.ringPath2 = new android.graphics.Path();
        this.ringPath3 = new android.graphics.Path();
        this.fillPath = new android.graphics.Path();
        this.boundsRect = new android.graphics.RectF();
        this.ringRect0 = new android.graphics.RectF();
        this.ringRect1 = new android.graphics.RectF();
        this.ringRect2 = new android.graphics.RectF();
        this.ringRect3 = new android.graphics.RectF();
        this.fillRect = new android.graphics.RectF();
        this.progress0 = 0.0F;
        this.progress1 = 0.0F;
        this.progress2 = 0.0F;
        this.progress3 = 0.0F;
        this.fillProgress = 0.0F;
        this.cornerX = 0.0F;
        this.cornerY = 0.0F;
        this.stopped = false;
        this.strokePaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        this.fillPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        this.eventQueue = new java.util.concurrent.ConcurrentLinkedQueue<>();
        
        // The callback returns false, so messages fall through to the default handling; the view
        // only posts runnables here.
        this.mainHandler = new android.os.Handler(android.os.Looper.getMainLooper(), new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                return false;
            }
        });
        
        this.insetX = 0;
        this.insetY = 0;
        this.initPaints();
    }

    private int dpToPx(android.content.Context ctx, float dp) {
        // Rounds to the nearest pixel: 2 dp at density 2.625 gives 5.25 + 0.5 = 5.75, truncated to
        // 5.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Types 0, 1, 2, 4 and 111 each have their own rect; any other type, such as 3 from onDraw,
     * reuses ringRect0.
     */
    private android.graphics.RectF getRingRect(int type, float progress) {
        android.graphics.RectF target;
        switch (type) {
            case 0:
                this.ringRect0.set(this.boundsRect);
                target = this.ringRect0;
                break;
            case 1:
                this.ringRect1.set(this.boundsRect);
                target = this.ringRect1;
                break;
            case 2:
                this.ringRect2.set(this.boundsRect);
                target = this.ringRect2;
                break;
            case 4:
                this.ringRect3.set(this.boundsRect);
                target = this.ringRect3;
                break;
            case 111:
                this.fillRect.set(this.boundsRect);
                target = this.fillRect;
                break;
            default:
                this.ringRect0.set(this.boundsRect);
                target = this.ringRect0;
        }

        // Shrinks each side by the inset scaled by (1 - progress): with insetX 20 and progress
        // 0.25 each side moves in 15 px, and at progress 1 the rect equals boundsRect. The set
        // above runs first, so repeated calls do not compound.
        target.inset(
            (float) this.insetX * (1.0F - progress),
            (float) this.insetY * (1.0F - progress)
        );
        return target;
    }

    private void initPaints() {
        this.strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
        this.strokePaint.setColor(android.graphics.Color.parseColor(app.strings.StringDecoder.decode("dEYxOHY1OUY3", "YvWw7zys")));
        // Ring stroke is 2 dp wide.
        this.strokePaint.setStrokeWidth((float)this.dpToPx(this.getContext(), 2.0F));
        this.fillPaint.setStyle(android.graphics.Paint.Style.FILL);

        Resources res = this.getResources();
        // Both radii come from the same dimension, so corners are circular arcs.
        this.cornerX = res.getDimensionPixelSize(2131165909);
        this.cornerY = res.getDimensionPixelSize(2131165909);
    }

    private void buildRoundRect(android.graphics.RectF rect, android.graphics.Path outPath) {
        float r = this.cornerY;
        // Reset drops the previous frame's shape so the path holds one rectangle.
        outPath.reset();
        outPath.addRoundRect(rect, this.cornerX, r, android.graphics.Path.Direction.CW);
    }

    private void dispatchNext(final PrepiumRippleView2.Callback callback) {
        if (!this.stopped) {
            RippleStep step = this.eventQueue.poll();
            if (step == null) {
                // An empty queue ends dispatch without a callback, so nothing continues until
                // startRipple runs again.
                return;
            }

            // Type 0 plays the fill pulse and types 1 to 3 play rings 0 to 2; any other type
            // starts nothing and fires no callback, so the cycle stops there.
            switch (step.type) {
                case 0:
                    this.animatePulse(callback, step.delay);
                    break;
                case 1:
                    this.animateStep(0, callback, step.delay, step.loop);
                    break;
                case 2:
                    this.animateStep(1, callback, step.delay, step.loop);
                    break;
                case 3:
                    this.animateStep(2, callback, step.delay, step.loop);
            }
        }
    }

    private void animatePulse(final PrepiumRippleView2.Callback cb, final long delay) {
        // Values run 0, 1, 0, so the fill grows to the full bounds and shrinks back over 300 ms
        // using ValueAnimator's default accelerate-decelerate interpolator.
        android.animation.ValueAnimator a = android.animation.ValueAnimator.ofFloat(0.0F, 1.0F, 0.0F);
        a.setDuration(300L);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator anim) {
                float f = (Float) anim.getAnimatedValue();
                setFillProgress(f);
                invalidate();
                // The fraction reaches 1 on the final frame only, so the delayed callback is
                // posted once; stopped is checked both before posting and when the runnable fires.
                if (anim.getAnimatedFraction() == 1.0F) {
                    if (isStopped()) return;
                    getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isStopped()) return;
                            cb.onComplete();
                        }
                    }, delay);
                }
            }
        });
        a.start();
    }

    private static void runCallback(PrepiumRippleView2.Callback cb) {
        if (cb != null) {
            cb.onComplete();
        }
    }

    private void scheduleNext() {
        if (!this.stopped) {
            this.dispatchNext(new PrepiumRippleView2.Callback() {
                @Override
                public void onComplete() {
                    // Queue emptiness after a step decides between the next step and a fresh
                    // cycle, which makes the ripple repeat until release.
                    if (PrepiumRippleView2.this.getEventQueue().isEmpty()) {
                        PrepiumRippleView2.this.startRipple();
                    } else {
                        PrepiumRippleView2.this.advanceSequence();
                    }
                }
            });
        }
    }

    private boolean isStopped() {
        return this.stopped;
    }

    private ConcurrentLinkedQueue<PrepiumRippleView2.RippleStep> getEventQueue() {
        return this.eventQueue;
    }

    private void advanceSequence() {
        // Re-enters scheduleNext, which polls the next step.
        this.scheduleNext();
    }

    // When loop is true the callback is scheduled right after the animation starts, not after it ends.
    private void animateStep(final int ringIndex, final PrepiumRippleView2.Callback callback, final long delay, final boolean loop) {
        // Linear 400 ms run; with loop true and delay 300 the next ring starts 300 ms in, so
        // consecutive rings overlap by 100 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(400L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                float p = va.getAnimatedFraction();
                switch (ringIndex) {
                    case 0:
                        setProgress0(p);
                        break;
                    case 1:
                        setProgress1(p);
                        break;
                    case 2:
                        setProgress2(p);
                        break;
                    case 3:
                        setProgress3(p);
                }

                // Resetting to 0 on the last frame makes onDraw skip the ring, so a finished ring
                // disappears instead of lingering fully transparent.
                if (p == 1.0F) {
                    switch (ringIndex) {
                        case 0:
                            setProgress0(0.0F);
                            break;
                        case 1:
                            setProgress1(0.0F);
                            break;
                        case 2:
                            setProgress2(0.0F);
                            break;
                        case 3:
                            setProgress3(0.0F);
                    }

                    if (!loop) {
                        getMainHandler().postDelayed(() -> runCallback(callback), delay);
                    }
                }
                invalidate();
            }
        });
        animator.start();
        // Posted right after start, so the delay counts from the start of the animation rather
        // than its end.
        if (loop) {
            mainHandler.postDelayed(() -> runCallback(callback), delay);
        }
    }

    private Handler getMainHandler() {
        return this.mainHandler;
    }

    private void setProgress0(float p) {
        this.progress0 = p;
    }
    private void setProgress1(float p) {
        this.progress1 = p;
    }
    private void setProgress2(float p) {
        this.progress2 = p;
    }
    private void setProgress3(float p) {
        this.progress3 = p;
    }
    private void setFillProgress(float p) {
        this.fillProgress = p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Alpha falls as the ring grows: at progress 0.25 it is (int)(255 * 0.75) = 191, and at 1
        // it would be 0.
        if (this.progress0 > 0.0F) {
            // Each ring passes a different type, so each gets its own rect; type 3 for progress2
            // maps to ringRect0 through the default branch.
            android.graphics.RectF r = this.getRingRect(1, this.progress0);
            this.strokePaint.setAlpha((int)(255.0F * (1.0F - this.progress0)));
            this.buildRoundRect(r, this.ringPath0);
            if (this.ringPath0 != null && this.strokePaint != null) {
                canvas.drawPath(this.ringPath0, this.strokePaint);
            }
        }

        if (this.progress1 > 0.0F) {
            android.graphics.RectF r = this.getRingRect(2, this.progress1);
            this.strokePaint.setAlpha((int)(255.0F * (1.0F - this.progress1)));
            this.buildRoundRect(r, this.ringPath1);
            if (this.ringPath1 != null && this.strokePaint != null) {
                canvas.drawPath(this.ringPath1, this.strokePaint);
            }
        }

        if (this.progress2 > 0.0F) {
            android.graphics.RectF r = this.getRingRect(3, this.progress2);
            this.strokePaint.setAlpha((int)(255.0F * (1.0F - this.progress2)));
            this.buildRoundRect(r, this.ringPath2);
            if (this.ringPath2 != null && this.strokePaint != null) {
                canvas.drawPath(this.ringPath2, this.strokePaint);
            }
        }

        if (this.progress3 > 0.0F) {
            android.graphics.RectF r = this.getRingRect(4, this.progress3);
            this.buildRoundRect(r, this.ringPath3);
            if (this.ringPath3 != null && this.strokePaint != null) {
                canvas.drawPath(this.ringPath3, this.strokePaint);
            }
        }

        // The fill is drawn last, on top of any ring it overlaps.
        android.graphics.RectF r = this.getRingRect(111, this.fillProgress);
        this.buildRoundRect(r, this.fillPath);
        if (this.fillPath != null && this.fillPaint != null) {
            canvas.drawPath(this.fillPath, this.fillPaint);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Bounds, insets and gradient are recomputed on every layout pass, so they follow size
        // changes.
        int pad = this.getContext().getResources().getDimensionPixelOffset(2131165793);
        this.boundsRect.set(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
        this.boundsRect.inset((float)pad, (float)pad);
        int diff = this.getContext().getResources().getDimensionPixelOffset(2131165943) - this.getContext().getResources().getDimensionPixelOffset(2131165918);
        // Integer division: a difference of 41 px gives an inset of 20 px per side.
        this.insetX = diff / 2;
        this.insetY = diff / 2;

        // Horizontal gradient across the full view width; CLAMP repeats the end colors beyond it.
        android.graphics.LinearGradient gradient = new android.graphics.LinearGradient(0.0F, 0.0F, (float)this.getWidth(), 0.0F, android.graphics.Color.parseColor(app.strings.StringDecoder.decode("FDA8MH8yNg==", "HiG7eaMa")), android.graphics.Color.parseColor(app.strings.StringDecoder.decode("RzJ4MFE1NA==", "q8dHgmnz")), android.graphics.Shader.TileMode.CLAMP);
        this.fillPaint.setShader(gradient);
    }

    /**
     * One cycle: pulse 0 to 300 ms, callback at 600; ring 0 starts at 600 and posts at 900; ring 1
     * starts at 900 and posts at 1200; ring 2 runs 1200 to 1600 and posts 800 ms later at 2400,
     * when the empty queue triggers this method again.
     */
    public void startRipple() {
        if (!this.stopped) {
            // Clearing first means a call made mid-cycle replaces the remaining steps.
            this.eventQueue.clear();
            this.eventQueue.offer(this.new RippleStep(0, 300L, false));
            this.eventQueue.offer(this.new RippleStep(1, 300L, true));
            this.eventQueue.offer(this.new RippleStep(2, 300L, true));
            this.eventQueue.offer(this.new RippleStep(3, 800L, false));
            this.scheduleNext();
        }
    }

    /** Stops the ripple for good: queued steps are dropped and no new cycle starts. */
    public void release() {
        // Set before clearing so any callback still in flight sees stopped and starts no new step.
        this.stopped = true;
        this.eventQueue.clear();
        // A null token removes every pending runnable and message; animators already running keep
        // updating until they end.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * One queued action: type selects what dispatchNext plays, delay is the wait before the next
     * step, and loop selects whether that wait counts from the animation's start or its end.
     */
    private class RippleStep {
        int type;
        long delay;
        boolean loop;

        public RippleStep(int t, long d, boolean l) {
            this.type = t;
            this.delay = d;
            this.loop = l;
        }
    }

    /**
     * Fired once a step's delay has passed, to move the sequence on.
     */
    public interface Callback {
        void onComplete();
    }
}
