/*
 * Draws a flat rectangle in a fixed blue from the view's bottom up to a height set by
 * setWaterLevel. Each call clamps the level and asks for a redraw, and onDraw turns the level into
 * a top edge.
 */
package com.zaldadex.workout.waterplan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The water in the water screen's glass: fills the view from the bottom up to the given level,
 * a percentage (values over 100 fill it whole).
 */
public class WaveLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int waterLevel = 0;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF42A5F5"));
    }

    public void setWaterLevel(int level, boolean animate) {
        // Clamping to 0..100 keeps the top edge inside the view: -5 becomes 0 and 130 becomes 100.
        waterLevel = Math.max(0, Math.min(100, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Distance of the top edge from the view's top: at level 30 in a 200 px view, 200 * 70 /
        // 100 = 140.
        float top = getHeight() * (100 - waterLevel) / 100f;
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
