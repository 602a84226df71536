package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ik.StyleableAttrs;

import xf.ColorDefaults;

/**
 * 进度环
 */
public class ProgressRing extends View {

    private RectF arcBounds;//边界

    private Paint arcPaint = new Paint();
    private int ringColor;//环的颜色
    private int viewHeight;
    private int viewWidth;
    private int ringStrokeWidth;//宽度
    private int progressAngle;//进度角度

    public ProgressRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ProgressRing);
        ringColor = a.getColor(
                0,
                ColorDefaults.INSTANCE.defaultColor());
        ringStrokeWidth = a.getDimensionPixelSize(
                1,
                getDefaultStrokeWidth(context));
        a.recycle();

        arcPaint.setAntiAlias(true);
    }

    public static int getDefaultStrokeWidth(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(density * 4.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.rotate(-90, viewWidth / 2, viewHeight / 2);
        arcPaint.setColor(ringColor);
        arcPaint.setStrokeWidth(ringStrokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        canvas.drawArc(arcBounds,
                Math.max(0, progressAngle - Math.min(360 - progressAngle, 80)),
                progressAngle - Math.max(0, progressAngle - Math.min(360 - progressAngle, 80)),
                false,
                arcPaint
        );
        canvas.rotate(90, viewWidth / 2, viewHeight / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        arcBounds = new RectF(ringStrokeWidth,
                ringStrokeWidth,
                viewWidth - ringStrokeWidth,
                viewHeight - ringStrokeWidth);
    }

    public void setProgressAngle(int angle) {
        this.progressAngle = angle;
        invalidate();
    }
}
