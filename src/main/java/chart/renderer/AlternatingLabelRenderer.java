/*
 * Draws every second Y-axis label, starting at entry 0 or 1 depending on whether the bottom label
 * is enabled, and leaving out the top entry when the top label is disabled.
 */
package chart.renderer;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import android.graphics.Canvas;

/**
 * Renderer for AxisLabels.
 */
public class AlternatingLabelRenderer extends YAxisRenderer {

    public AlternatingLabelRenderer(ViewPortHandler viewPortHandler, YAxis yAxis,
                                    Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(Canvas c, float pos, float[] positions, final float offset) {
        // With 6 entries and both ends enabled, labels 0, 2 and 4 are drawn; with the bottom
        // disabled, 1, 3 and 5. positions holds x,y pairs, so entry i's y is at i*2+1.
        for (int i = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1, count = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : (mYAxis.mEntryCount - 1); i < count; i += 2) {
            String label = mYAxis.getFormattedLabel(i);
             c.drawText(label, pos, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }
}
