package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.strings.StringDecoder;

import util.GenderUtils;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class PrepiumRippleView extends View {


    private Path ripplePath1 = new Path();
    private Path ripplePath2 = new Path();
    private Path ripplePath3 = new Path();
    private Path ripplePath4 = new Path();
    private Path ripplePath5 = new Path();

    private RectF bounds = new RectF(); // 动画作用的基础矩形区域
    private RectF rect0 = new RectF();
    private RectF rect1 = new RectF();
    private RectF rect2 = new RectF();

    private RectF rect4 = new RectF();
    private RectF rect111 = new RectF();
    private float progress1 = 0f; // 阶段1 的动画进度
    private float progress2 = 0f; // 阶段2 的动画进度
    private float progress3 = 0f; // 阶段3 的动画进度
    private float progress4 = 0f;
    private float progress5 = 0f;

    private float cornerRadiusX = 0f; // 圆角X
    private float cornerRadiusY = 0f; // 圆角Y

    private boolean cancelled = false; // 是否取消动画

    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 描边画笔
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 填充画笔

    private final ConcurrentLinkedQueue<RippleStep> pendingSteps = new ConcurrentLinkedQueue<>();

    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    private int insetX = 0;
    private int insetY = 0;

    public PrepiumRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 按索引取对应矩形，progress 越小向内收缩越多
    private RectF getRippleRect(int index, float progress) {
        RectF target;
        if (index == 0) {
            rect0.set(bounds);
            target = rect0;
        } else if (index == 1) {
            rect1.set(bounds);
            target = rect1;
        } else if (index == 2) {
            rect2.set(bounds);
            target = rect2;
        } else if (index == 4) {
            rect4.set(bounds);
            target = rect4;
        } else if (index == 111) {
            rect111.set(bounds);
            target = rect111;
        } else {
            rect0.set(bounds);
            target = rect0;
        }
        float scale = 1f - progress;
        float dx = insetX * scale;
        float dy = insetY * scale;
        target.inset(dx, dy);
        return target;
    }

    private void initPaints() {
        // 描边画笔（各描边阶段使用）
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor(GenderUtils.isMale(getContext()) ? StringDecoder.decode("", "")
                : StringDecoder.decode("", "")));
        strokePaint.setStrokeWidth(dpToPx(getContext(), 2f));

        // 填充画笔
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor(GenderUtils.isMale(getContext()) ? StringDecoder.decode("", "")
                : StringDecoder.decode("", "")));

        cornerRadiusX = getResources().getDimensionPixelSize(R.dimen.dp_16);
        cornerRadiusY = getResources().getDimensionPixelSize(R.dimen.dp_16);
    }

    // 空安全地执行回调
    private static void invokeCallback(RippleCallback callback) {
        if (callback != null) callback.onComplete();
    }

    //构建圆角矩形Path（按当前 progress 计算的 rect）
    private void buildRoundRect(RectF rect, Path targetPath) {
        float rx = cornerRadiusX;
        float ry = cornerRadiusY;
        targetPath.reset();
        targetPath.addRoundRect(rect, rx, ry, Path.Direction.CW);
    }

    private void dequeueStep(RippleCallback callback) {
        if (cancelled) return;
        RippleStep step = pendingSteps.poll();
        switch (step.type) {
            case 1:
                animateExpand(0, callback, step.delayMs, step.immediate);
                break;
            case 2:
                animateExpand(1, callback, step.delayMs, step.immediate);
                break;
            case 3:
                animateExpand(2, callback, step.delayMs, step.immediate);
                break;
            case 0:
                animateFade(callback, step.delayMs);
                break;
        }
    }


    // 填充区域先放大再缩回的动画
    private void animateFade(RippleCallback callback, long delayToNext) {
        ValueAnimator fade = ValueAnimator.ofFloat(0f, 1f, 0f);
        fade.setDuration(300);
        fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                progress5 = val;
                invalidate();

                if (animation.getAnimatedFraction() == 1f) {
                    if (cancelled) return;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (cancelled) return;
                            callback.onComplete();
                        }
                    }, delayToNext);
                }
            }
        });
        fade.start();
    }

    private void nextStep() {
        if (cancelled) return;
        dequeueStep(new RippleCallback() {
            @Override
            public void onComplete() {
                if (pendingSteps.isEmpty()) {
                    start();
                } else {
                    nextStep();
                }
            }
        });
    }

    // 描边阶段的扩散动画，immediate 决定回调在动画开始时还是结束后调度
    private void animateExpand(int step, RippleCallback callback, long delayToNext, boolean immediate) {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(400);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static void runCallback(RippleCallback callback) {
                if (callback != null) callback.onComplete();
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float p = animation.getAnimatedFraction();
                switch (step) {
                    case 0:
                        progress1 = p;
                        break;
                    case 1:
                        progress2 = p;
                        break;
                    case 2:
                        progress3 = p;
                        break;
                    case 3:
                        progress4 = p;
                        break;
                }
                if (p == 1f) {
                    switch (step) {
                        case 0:
                            progress1 = 1f;
                            break;
                        case 1:
                            progress2 = 0;
                            break;
                        case 2:
                            progress3 = 0;
                            break;
                        case 3:
                            progress4 = 0;
                            break;
                    }
                    if (!immediate) {
                        handler.postDelayed(() -> runCallback(callback), delayToNext);
                    }
                }

                invalidate();
            }
        });
        anim.start();

        if (immediate) {
            handler.postDelayed(() -> invokeCallback(callback), delayToNext);
        }
    }

    public void cancel() {
        pendingSteps.clear();
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 阶段1 描边
        if (progress1 > 0) {
            RectF rippleRect = getRippleRect(1, progress1);
            strokePaint.setAlpha((int) ((1 - progress1) * 255));
            buildRoundRect(rippleRect, ripplePath1);
            if (ripplePath1 != null && strokePaint != null) canvas.drawPath(ripplePath1, strokePaint);
        }
        // 阶段2 描边
        if (progress2 > 0) {
            RectF rippleRect = getRippleRect(2, progress2);
            strokePaint.setAlpha((int) ((1 - progress2) * 255));
            buildRoundRect(rippleRect, ripplePath2);
            if (ripplePath2 != null && strokePaint != null) canvas.drawPath(ripplePath2, strokePaint);
        }
        // 阶段3 描边
        if (progress3 > 0) {
            RectF rippleRect = getRippleRect(3, progress3);
            strokePaint.setAlpha((int) ((1 - progress3) * 255));
            buildRoundRect(rippleRect, ripplePath3);
            if (ripplePath3 != null && strokePaint != null) canvas.drawPath(ripplePath3, strokePaint);
        }
        // 阶段4 描边
        if (progress4 > 0) {
            RectF rippleRect = getRippleRect(4, progress4);
            buildRoundRect(rippleRect, ripplePath4);
            if (ripplePath4 != null && strokePaint != null)
                canvas.drawPath(ripplePath4, strokePaint);
        }
        // 填充区域
        RectF rippleRect = getRippleRect(111, progress5);
        buildRoundRect(rippleRect, ripplePath5);
        if (ripplePath5 != null && fillPaint != null)
            canvas.drawPath(ripplePath5, fillPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bounds.set(0, 0, getWidth(), getHeight());

        insetX = dpToPx(this.getContext(), 8f);
        insetY = dpToPx(this.getContext(), 8f);
    }

    public void start() {
        if (cancelled) return;
        pendingSteps.clear();

        // 填充动画，结束后延迟300ms进入下一步
        pendingSteps.offer(new RippleStep(0, 300L, false));

        // 阶段1 开始后300ms即进入下一步
        pendingSteps.offer(new RippleStep(1, 300L, true));

        // 阶段2 开始后300ms即进入下一步
        pendingSteps.offer(new RippleStep(2, 300L, true));

        // 阶段3 结束后延迟800ms再进入下一轮循环
        pendingSteps.offer(new RippleStep(3, 800L, false));

        // 按队列顺序开始第一个动作
        nextStep();
    }

    /**
     * 动画阶段任务描述
     * type:
     * 0: 填充区域动画
     * 1: 阶段1 描边
     * 2: 阶段2 描边
     * 3: 阶段3 描边
     * <p>
     * delayMs: 到下一步所需等待的毫秒
     * immediate: 是否在动画开始时就调度下一步
     */
    private class RippleStep {
        int type;
        long delayMs;
        boolean immediate;

        public RippleStep(int type, long delayMs, boolean immediate) {
            this.type = type;
            this.delayMs = delayMs;
            this.immediate = immediate;
        }
    }


    public interface RippleCallback {
        void onComplete();
    }
}
