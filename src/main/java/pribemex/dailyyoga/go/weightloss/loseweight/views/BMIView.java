package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.strings.StringDecoder;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class BMIView extends View {
    /**
     * BMI 各区间边界值（7个点，6个区间）
     */
    private final float[] bmiThresholds = {15f, 16f, 18.5f, 25f, 30f, 35f, 40f};
    /**
     * 各区间长度占比
     */
    private float[] segmentRatios = {0.14f, 0.235f,0.156f, 0.156f, 0.156f, 0.14f};
    /**
     * 区间间隔占比
     */
    private float markerRatio = 0.0034f;
    /**
     * 视图总宽高
     */
    private float viewWidth = 0f, viewHeight = 0f;
    /**
     * 线宽系数
     */
    private float segmentScale = 0.8f;
    /**
     * 各区间实际像素长度
     */
    private float[] segmentLengths = new float[6];
    /**
     * 各区间起始与结束坐标
     */
    private float[] segmentStarts = new float[12];
    /**
     * 当前BMI值（用于计算进度点位置）
     */
    private float currentBmi = 18.0f;

    /**
     * 线条的宽度
     */
    private float segmentStrokeWidth;
    /**
     * 区间之间的间隔
     */
    private float segmentGap;
    /**
     * 画笔
     */
    private Paint indicatorPaint;
    /**
     * 区间颜色数组（与区间数量一致）
     */
    private int[] segmentColors;

    /**
     * 进度点颜色
     */
    private int markerColor = Color.parseColor(StringDecoder.decode("", ""));

    /**
     * 进度点宽度系数
     */
    private float markerWidthRatio = 0.0132f;

    public BMIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    /**
     * 绘制各 BMI 区间
     */
    private void drawSegments(Canvas canvas) {
        indicatorPaint.setStrokeWidth(segmentStrokeWidth/2);
        for (int i = 0; i < segmentStarts.length / 2; i++) {
            indicatorPaint.setColor(segmentColors[i]);
            canvas.drawLine(segmentStarts[i * 2], viewHeight / 2f, segmentStarts[i * 2 + 1], viewHeight / 2f, indicatorPaint);
        }
    }

    /**
     * 绘制进度点（当前BMI位置）
     */
    private void drawMarker(Canvas canvas) {
        // BMI 超过范围时夹紧到边界
        if (currentBmi < bmiThresholds[0]) {
            currentBmi = bmiThresholds[0];
        } else if (currentBmi > bmiThresholds[bmiThresholds.length - 1]) {
            currentBmi = bmiThresholds[bmiThresholds.length - 1];
        }

        float markerX = segmentStarts[0];
        for (int i = 0; i < bmiThresholds.length - 1; i++) {
            if (currentBmi > bmiThresholds[i] && currentBmi <= bmiThresholds[i + 1]) {
                float segmentBmis = bmiThresholds[i + 1] - bmiThresholds[i];
                float ratio = (currentBmi - bmiThresholds[i]) / segmentBmis;
                markerX = segmentStarts[i * 2] + segmentLengths[i] * ratio;
                break;
            }
        }

        float drawWidth = markerWidthRatio * viewWidth;
        indicatorPaint.setColor(markerColor);
        indicatorPaint.setStrokeWidth(viewHeight / 2f);
        canvas.drawLine(markerX - drawWidth / 2f, viewHeight / 2f, markerX + drawWidth - drawWidth / 2f, viewHeight / 2f, indicatorPaint);
    }

    /**
     * 根据总宽高计算各区间像素长度与起止坐标
     */
    private void computeLayout() {
        for (int i = 0; i < segmentRatios.length; i++) {
            segmentLengths[i] = viewWidth * segmentRatios[i];
        }
        segmentStrokeWidth = viewHeight * segmentScale;
        segmentGap = viewWidth * markerRatio;
        float cumulative = 0f;
        for (int i = 0; i < segmentLengths.length; i++) {
            segmentStarts[i * 2] = cumulative;
            segmentStarts[i * 2 + 1] = cumulative + segmentLengths[i];
            cumulative += segmentLengths[i] + segmentGap;
        }
    }

    /**
     * 初始化各区间颜色（加载资源色）并创建画笔
     */
    private void initColors(Context context) {
        segmentColors = new int[]{
                ContextCompat.getColor(context, R.color.color_34b0cb),
                ContextCompat.getColor(context, R.color.color_5add79),
                ContextCompat.getColor(context, R.color.color_fed951),
                ContextCompat.getColor(context, R.color.color_f5a623),
                ContextCompat.getColor(context, R.color.color_ff6699),
                ContextCompat.getColor(context, R.color.color_6166ff),
        };
        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            computeLayout();
        }
        drawSegments(canvas);
        drawMarker(canvas);
    }

    /**
     * 设置当前BMI值并触发重绘
     */
    public void setCurrentBmi(float bmi) {
        this.currentBmi = bmi;
        invalidate();
    }

}
