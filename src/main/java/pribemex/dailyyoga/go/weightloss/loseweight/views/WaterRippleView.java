package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ik.StyleableAttrs;

import xf.ColorDefaults;

public class WaterRippleView extends View {
    private int viewHeight;
    private int viewWidth;
    private Paint wavePaint;
    private int radius;
    private int cornerX;
    private int cornerY;
    private int corner = 2;
    public WaterRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context, attrs);
    }

    private void drawWave(Canvas canvas) {
        canvas.drawCircle(cornerX, cornerY,radius, this.wavePaint);
    }

    private void initPaint(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, StyleableAttrs.WaterRippleView);
        int color = ta.getColor(2, ColorDefaults.INSTANCE.defaultColor());
        ta.recycle();
        this.wavePaint = new Paint();
        this.wavePaint.setAntiAlias(true);
        this.wavePaint.setStyle(Paint.Style.FILL);
        this.wavePaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWave(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        setCorner(corner);
    }

    
    public void setColor(int color) {
        this.wavePaint.setColor(color);
        invalidate();
    }


    public void setCorner(int corner) {
        this.corner = corner;
        invalidate();
        switch (corner) {
            case 0:
                cornerX = 0;
                cornerY=0;
                break;
            case 1:
                cornerX = viewWidth;
                cornerY=0;
                break;

            case 2:
                cornerX = 0;
                cornerY=viewHeight;
                break;


            case 3:
                cornerX = viewWidth;
                cornerY=viewHeight;
                break;

        }
    }
    
    public void setStrokeWidth(float radius) {
        this.radius = (int)radius;
        invalidate();
    }
}
