/*
 * Draws translucent white circles that rise from the bottom centre of a "water" area, whose top
 * edge is set by a 0–100 progress value. A background thread ticks every delayMs: it maybe spawns
 * a bubble, moves every bubble, then requests a redraw. The UI thread paints a snapshot of the
 * shared bubble list. Spawning stops after targetCount bubbles, and the thread stops itself once
 * all of them have reached the surface. Fast and slow modes change the speed, count and tick, then
 * restart the thread.
 */
package com.zaldadex.workout.waterplan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Random;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class BubbleView extends View {
    /**
     * Radii are drawn from minRadius up to maxRadius - 1, so 5 to 29 px; maxRadius must exceed
     * minRadius or nextInt throws.
     */
    private int maxRadius = 30;
    private int minRadius = 5;
    private int targetCount = 5;
    private int bubbleCount = 0;
    /**
     * Once set, no more bubbles spawn, and the thread stops when the list empties.
     */
    private boolean spawnFinished = false;

    private int delayMs = 20;
    /**
     * Upper bound for a new bubble's upward speed in px per tick; values above 10 also switch on
     * fast-mode spawning and drift.
     */
    private int speed = 10;
    /**
     * 0x80 is 128 of 255, roughly half opacity.
     */
    private int alpha = 0x80;
    /**
     * Percent of the view height filled with water; it only affects waterRect.
     */
    private int progress = 0;

    private Paint paint;
    /**
     * Shared between the animation thread, which adds, removes and sets, and the UI thread, which
     * copies it in drawBubbles.
     */
    private Vector<Bubble> bubbles = new Vector<>();
    private Random random = new Random();

    private Thread animationThread;

    private RectF bounds;
    private RectF waterRect = new RectF();
    /**
     * Half of this margin insets bubbles from the sides and bottom of waterRect; at density 2, 8
     * dp is 16 px.
     */
    private float edgeMargin = dpToPx(8);
    private float waterLevel = dpToPx(0);

    private class Bubble {
        int radius;
        float x;
        float y;
        float speedX;
        float speedY;
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * Returns a value in [-0.5, 0.5), redrawn when exactly 0, so every bubble drifts sideways.
     */
    private float getSpeedX() {
        float v = 0f;
        do {
            v = random.nextFloat() - 0.5f;
        } while (v == 0);
        return v;
    }

    private void drawBubbles(Canvas canvas) {
        try {
            // Draws from a snapshot because the animation thread may change the list while this
            // runs.
            CopyOnWriteArrayList<Bubble> bubbleCopy = new CopyOnWriteArrayList<>(bubbles);
            for (Bubble bubble : bubbleCopy) {
                if (bubble == null) continue;
                canvas.drawCircle(bubble.x, bubble.y, bubble.radius, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
    }

    private void moveBubbles() {
        try {
            // Iterates over a copy so that removing from bubbles inside the loop does not upset
            // iteration.
            Vector<Bubble> bubbleVector = new Vector<Bubble>(bubbles);
            for (Bubble bubble : bubbleVector) {
                if (bubble == null) continue;

                // Removed once its next step would bring the circle's top to the water surface.
                if (bubble.y - bubble.speedY <= waterRect.top + bubble.radius) {
                    bubbles.remove(bubble);
                    continue;
                }

                int index = bubbles.indexOf(bubble);

                float tempX = bubble.x + bubble.speedX;
                // Hitting a side inset reverses and halves the drift, for example 2 becomes -1.
                if (tempX <= (waterRect.left + bubble.radius + edgeMargin / 2) || tempX >= (waterRect.right - bubble.radius - edgeMargin / 2)) {
                    bubble.speedX *= -0.5;
                    tempX = bubble.x + bubble.speedX;
                }
                bubble.x = tempX;

                bubble.y -= bubble.speedY;
                // speedY decays by 1% per tick only while above 1.25; from 10 it takes about 207
                // ticks to reach that floor.
                float tempSpeedY = bubble.speedY * 0.8f;
                if (tempSpeedY > 1) {
                    bubble.speedY *= 0.99f;
                }

                bubbles.set(index, bubble);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startThread() {
        // Stops any previous thread first so only one animates.
        stopThread();

        spawnFinished = false;
        bubbleCount = 0;

        animationThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Fast mode pre-spawns in a tight loop until targetCount is reached; since
                    // spawnBubble adds one only about 5% of the time, this spins many iterations.
                    // An interrupt from stopThread ends it too, as before the first layout no
                    // bubble can be spawned.
                    if (speed > 10) {
                        while (bubbleCount < targetCount && !isInterrupted()) {
                            spawnBubble();
                        }
                    }

                    try {
                        // Runs until sleep throws because of an interrupt; an interrupt that
                        // arrives mid-tick stays pending and ends the next sleep.
                        while (true) {
                            //使线程休眠，以控制生成泡泡的延迟
                            Thread.sleep(delayMs);
                            spawnBubble();
                            moveBubbles();
                            postInvalidate();
                        }
                    } catch (Exception e) {
                        System.out.println("Bubble线程结束");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        animationThread.start();
    }

    private void stopThread() {
        if (animationThread == null) return;
        animationThread.interrupt();
        animationThread = null;
    }

    private void spawnBubble() {
        try {
            if (bounds == null) return;

            if (spawnFinished) {
                // Runs on the animation thread, so it interrupts itself and the loop ends at the
                // next sleep.
                if (bubbles.size() == 0) stopThread();
                return;
            }

            // About a 5% chance per call; at 20 ms ticks that averages one bubble every 400 ms.
            if (random.nextFloat() < 0.95) return;

            Bubble newBubble = new Bubble();
            int radius = random.nextInt(maxRadius - minRadius) + minRadius;
            float speedY = random.nextFloat() * speed;
            // Redrawn until at least 1 so every bubble rises; this needs speed above 1.
            while (speedY < 1) {
                speedY = random.nextFloat() * speed;
            }

            newBubble.radius = radius;
            newBubble.speedY = speedY;
            newBubble.x = waterRect.centerX();
            newBubble.y = waterRect.bottom - radius - edgeMargin / 2;


            float speedX = getSpeedX();
            if (speed > 10) {
                speedX *= 2;
                // Fast mode scatters the start across the width: a centre of 200 becomes anything
                // from 100 to just under 300.
                newBubble.x *= getSpeedX() + 1.0f;
            }

            // Final drift ranges from -1 to 1 px per tick in slow mode and from -2 to 2 in fast
            // mode.
            newBubble.speedX = speedX * 2;
            bubbles.add(newBubble);

            bubbleCount++;

            if (!spawnFinished && bubbleCount >= targetCount) {
                spawnFinished = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startFastMode() {
        speed = 20;
        targetCount = 30;
        delayMs = 5;
        startThread();
    }

    public void startSlowMode() {
        speed = 10;
        // nextInt(5) gives 0–4 and anything up to 3 becomes 3, so the count is 3 (probability 4/5)
        // or 4.
        targetCount = random.nextInt(5);
        if (targetCount <= 3) targetCount = 3;
        delayMs = 20;
        startThread();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before the first layout bounds is null, so spawning waits until onSizeChanged runs.
        startThread();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopThread();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBubbles(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(getPaddingLeft(), getPaddingTop(),
                w - getPaddingRight(), h - getPaddingBottom());

        // With bounds.bottom 400 and progress 25, the water top is 400 × 75 / 100 = 300.
        waterLevel = bounds.bottom * (100 - progress) / 100f;
        waterRect.set(bounds.left, waterLevel, bounds.right, bounds.bottom);
    }

    public void setBubbleAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    public void setProgressValue(int progress) {
        this.progress = progress;

        // Before layout only progress is stored; onSizeChanged applies it later.
        if (bounds != null && waterRect != null) {
            waterLevel = bounds.bottom * (100 - progress) / 100f;
            waterRect.set(bounds.left, waterLevel, bounds.right, bounds.bottom);
        }
    }
}
