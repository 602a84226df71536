/*
 * Draws a rounded bar whose filled width, painted with a horizontal gradient between two colors,
 * tracks a progress value, and as an Animatable it can advance that value itself. Progress and its
 * maximum are kept in units twenty times finer than the values passed in. While running, a
 * java.util.Timer adds one unit per tick on its own thread and posts redraws until the maximum is
 * reached. The tick period is 50 ms divided by speed; setCurrentProgress, setSpeed and start
 * adjust or restart that timer.
 */
package com.google.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import app.action.BtnProgressAttrs;

import app.exercise.ui.ProgressLayoutListener;

public class BtnProgressLayout extends View implements Animatable {
    /**
     * Static, so every instance shares both paints; each constructed view replaces them, and the
     * most recently read background color applies to all instances.
     */
    private static Paint progressPaint;
    private static Paint backgroundPaint;
    private boolean autoProgress = true;
    private boolean running = false;
    private int maxProgress = 0;
    private int currentProgress = 0;
    private int viewWidth;
    private int viewHeight;
    private int startColor;
    private int endColor;

    private Timer timer;
    private float cornerRadius = 0.0F;
    private float speed = 1.0F;

    public BtnProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BtnProgressLayout(Context context, AttributeSet attrs, int styleId) {
        super(context, attrs, styleId);
        init(context, attrs);
    }

    // No listener is kept, so this always returns null.
    private ProgressLayoutListener getProgressLayoutListener() {
        return null;
    }

    /**
     * Converts internal progress to pixels, and maxProgress must be non-zero. With a width of 300
     * and a max of 2000, progress 500 gives 500*300/2000 = 75.
     */
    private int progressToWidth(int progress) {
        return (progress * this.viewWidth) / this.maxProgress;
    }

    private void cancelTimer()
    {
        if (this.timer != null)
            this.timer.cancel();
    }

    /**
     * Builds a closed rounded rectangle, clamping each radius to between 0 and half the matching
     * side; the path starts on the right edge below the top-right corner and runs
     * counter-clockwise. For a 200x60 box with radius 40, ry clamps to 30 and the straight top and
     * bottom edges are 200-80 = 120 long.
     */
    private Path roundRectPath(float left, float top, float right, float bottom, float rx, float ry)
    {
        Path path = new Path();
        if (rx < 0.0F)
            rx = 0.0F;
        if (ry < 0.0F)
            ry = 0.0F;
        float width = right - left;
        float height = bottom - top;
        float halfWidth = width / 2.0F;
        if (rx > halfWidth)
            rx = halfWidth;
        float halfHeight = height / 2.0F;
        if (ry > halfHeight)
            ry = halfHeight;
        float innerWidth = width - 2.0F * rx;
        float innerHeight = height - 2.0F * ry;
        path.moveTo(right, ry + top);
        path.rQuadTo(0.0F, -ry, -rx, -ry);
        path.rLineTo(-innerWidth, 0.0F);
        path.rQuadTo(-rx, 0.0F, -rx, ry);
        path.rLineTo(0.0F, innerHeight);
        path.rQuadTo(0.0F, ry, rx, ry);
        path.rLineTo(innerWidth, 0.0F);
        path.rQuadTo(rx, 0.0F, rx, -ry);
        path.rLineTo(0.0F, -innerHeight);
        path.close();
        return path;
    }

    private void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, BtnProgressAttrs.styleable);
        this.autoProgress = typedArray.getBoolean(BtnProgressAttrs.autoProgress, true);
        this.maxProgress = typedArray.getInt(BtnProgressAttrs.maxProgress, 100);
        // A maximum of 100 becomes 2000 units, so at speed 1 (a 50 ms tick) a full run takes 2000
        // x 50 ms = 100 s.
        this.maxProgress *= 20;
        this.startColor = typedArray.getColor(BtnProgressAttrs.loadedStartColor, 0x11FFFFFF);
        this.endColor = typedArray.getColor(BtnProgressAttrs.loadedEndColor, 0x11FFFFFF);
        int color = typedArray.getColor(BtnProgressAttrs.backgroundColor, 0x00000000);
        // This default is a raw pixel value, not dp.
        this.cornerRadius = typedArray.getDimension(BtnProgressAttrs.cornerRadius, 30.0F);
        typedArray.recycle();

        backgroundPaint = new Paint();
        backgroundPaint.setColor(color);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        canvas.drawARGB(0, 0, 0, 0);
        float width = this.viewWidth;
        float height = this.viewHeight;
        canvas.drawPath(roundRectPath(0.0F, 0.0F, width, height, this.cornerRadius, this.cornerRadius), backgroundPaint);
        // The fill is drawn into an offscreen layer so that the DST_OUT rect below erases only the
        // fill and not the background drawn before it.
        int saveCount = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, 31);
        float layerWidth = this.viewWidth;
        float layerHeight = this.viewHeight;
        Path path = roundRectPath(0.0F, 0.0F, layerWidth, layerHeight, this.cornerRadius, this.cornerRadius);
        // The gradient spans 0 to the progress width and mirrors beyond that width.
        LinearGradient gradient = new LinearGradient(0.0F, 0.0F, progressToWidth(this.currentProgress), 0.0F, this.startColor, this.endColor, Shader.TileMode.MIRROR);
        progressPaint.setShader(gradient);
        canvas.drawPath(path, progressPaint);
        progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Erases the fill from the progress width to the right edge, so the bar keeps its rounded
        // left end and its right side is cut straight until the fill reaches the right corners.
        canvas.drawRect(progressToWidth(this.currentProgress), 0.0F, this.viewWidth, this.viewHeight, progressPaint);
        progressPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes come straight from the measure specs rather than from the measured result.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    public void setAutoProgress(boolean autoProgress) {
        this.autoProgress = autoProgress;
    }

    /**
     * A lower, non-negative value keeps currentProgress and only slows the ticks, with speed =
     * (max - current) / (max - new). With max 2000, current 1000 and progress 10 (200 units),
     * speed = 1000/1800 ≈ 0.56, which is about 90 ms per tick. When max is not above current, a
     * lower value changes nothing. Any other value jumps straight to it at speed 1.
     */
    public void setCurrentProgress(int progress) {
        progress *= 20;
        if ((progress < this.currentProgress) && (progress >= 0)) {
            int max = this.maxProgress;
            int current = this.currentProgress;
            if (max > current) {
                float remaining = max - current;
                setSpeed(remaining * 1.0F / (max - progress));
            }
        } else {
            this.currentProgress = progress;
            setSpeed(1.0F);
        }
        postInvalidate();
    }

    public void setLoadedEndColor(int endColor) {
        this.endColor = endColor;
        postInvalidate();
    }

    public void setLoadedStartColor(int startColor) {
        this.startColor = startColor;
        postInvalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = (maxProgress * 20);
        postInvalidate();
    }

    public void setProgressLayoutListener(ProgressLayoutListener listener) {
    }

    /**
     * Restarts the timer with the new period when it is running. Speed must be positive, because a
     * negative value gives a negative period, which Timer.schedule rejects.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (isRunning())
            start();
    }

    /**
     * Acts only when autoProgress is set. A cancelled Timer cannot take new tasks, so a fresh
     * Timer replaces any old one, and the first tick runs at once.
     */
    @Override
    public void start() {
        if (this.autoProgress) {
            this.running = true;
            Timer oldTimer = this.timer;
            if (oldTimer == null)
            {
                this.timer = new Timer();
            } else {

                oldTimer.cancel();
                this.timer = new Timer();
            }
            Log.e("BtnProgressLayout", this.speed + "--schedule " + (long) (50.0F / this.speed) + "|max=" + this.maxProgress + "|current=" + this.currentProgress);
            this.timer.schedule(new ProgressTask(), 0L, (long) (50.0F / this.speed));
        }
    }

    @Override
    public void stop() {
        // Clearing running first makes any tick already in flight do nothing.
        this.running = false;
        cancelTimer();
        postInvalidate();
    }

    class ProgressTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread. Reaching exactly maxProgress stops the timer; otherwise a
            // redraw is posted and progress rises by one unit. The posted runnables only fetch the
            // listener, which is always null.
            if (BtnProgressLayout.this.running) {
                if (BtnProgressLayout.this.currentProgress == BtnProgressLayout.this.maxProgress) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            BtnProgressLayout.this.getProgressLayoutListener();
                        }
                    });
                    BtnProgressLayout.this.stop();
                } else {
                    BtnProgressLayout.this.postInvalidate();
                    BtnProgressLayout btnProgressLayout = BtnProgressLayout.this;
                    btnProgressLayout.currentProgress = (btnProgressLayout.currentProgress + 1);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            BtnProgressLayout.this.getProgressLayoutListener();
                        }
                    });
                }
            }
        }
    }
}
