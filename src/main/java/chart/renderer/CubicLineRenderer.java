/*
 * Line-chart renderer that draws a highlight as a white-filled circle outlined in the data set's
 * highlight colour. Curves are drawn as cubic Béziers with a fixed intensity of 0.16.
 * drawHighlighted works out pixel positions and passes them to drawHighlightLines. drawCubicBezier
 * builds cubicPath in value space, copies it for the optional fill, then transforms it to pixels
 * and strokes it.
 */
package chart.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.data.Entry;

/**
 * Line chart renderer class using cubics.
 */
public class CubicLineRenderer extends LineChartRenderer {

    public CubicLineRenderer(LineDataProvider chart, ChartAnimator animator,
            ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        LineData lineData = mChart.getLineData();

        // Highlights whose data set is missing or has highlighting off are skipped, as are entries
        // outside the visible x range.
        for (Highlight h : indices) {

            ILineDataSet set = lineData.getDataSetByIndex(h
                    .getDataSetIndex());

            if (set != null && set.isHighlightEnabled()) {
                Entry e = set.getEntryForXValue(h.getX(),h.getY());

                if (!isInBoundsX(e, set))
                    continue;

                // y is scaled by phaseY so the circle follows the animated line.
                MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY()
                        * mAnimator.getPhaseY());

                // Saves the pixel position in the Highlight, where markers read it.
                h.setDraw((float) pix.x, (float) pix.y);
                drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
            }
        }
    }

    @Override
    protected void drawHighlightLines(Canvas c, float x, float y, ILineScatterCandleRadarDataSet dataSet) {
        // Two circles of the same 5.5dp radius, a white fill then an outline, stand in for the
        // usual crosshair lines.
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(Color.WHITE);
        c.drawCircle(x, y, Utils.convertDpToPixel(5.5f), mHighlightPaint);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setColor(dataSet.getHighLightColor());
        mHighlightPaint.setStrokeWidth(dataSet.getHighlightLineWidth());
        c.drawCircle(x, y, Utils.convertDpToPixel(5.5f), mHighlightPaint);
    }


    @Override
    protected void drawCubicBezier(ILineDataSet dataSet) {
        float phaseY = mAnimator.getPhaseY();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        // Sets min and range, the indices of the visible entries, which bound the loop below.
        this.mXBounds.set(mChart, dataSet);
        // the data set's intensity is read, but a fixed one is used
        dataSet.getCubicIntensity();
        float intensity = 0.16f;
        // x0/y0 is the current point, x1 the previous, x2 the one before that, and x3 the next;
        // NaN means not loaded yet, which only happens on the first pass.
        float x0 = Float.NaN;
        float y0 = Float.NaN;
        float x1 = Float.NaN;
        float y1 = Float.NaN;
        float x2= Float.NaN;
        float y2 = Float.NaN;
        // At least two visible entries are needed; otherwise cubicPath stays empty.
        if (this.mXBounds.range >= 1) {
            for (int i = this.mXBounds.min; i <= this.mXBounds.range + this.mXBounds.min; i++) {
                if (Float.isNaN(x0)){
                    Entry current = dataSet.getEntryForIndex(i);
                    x0 = current.getX();
                    y0  = current.getY() * phaseY;
                }
                if (Float.isNaN(x1)) {
                    // At index 0 there is no earlier entry, so the previous points repeat the
                    // current one.
                    if (i > 0) {
                        Entry current = dataSet.getEntryForIndex(i - 1);
                        x1 = current.getX();
                        y1 = current.getY() * phaseY;
                    } else {
                        x1 = x0;
                        y1 = y0;
                    }
                }
                if (Float.isNaN(x2)) {
                    if (i > 1) {
                        Entry current = dataSet.getEntryForIndex(i - 2);
                        x2 = current.getX();
                        y2 = current.getY() * phaseY;
                    } else {
                        x2 = x1;
                        y2 = y1;
                    }
                }
                float x3 = x0;
                float y3 = y0;
                // At the last entry the next point repeats the current one.
                if(i < dataSet.getEntryCount() -1) {
                    Entry current = dataSet.getEntryForIndex(i + 1);
                    x3 = current.getX();
                    y3 = current.getY() * phaseY;

                }
                // The first visible point starts the path; each later point adds one curve segment
                // ending at it.
                if (i == this.mXBounds.min) {
                    cubicPath.moveTo(x0, y0);
                } else {
                    // 控制点
                    float x2ControlPoint = x1 + (x0 - x2)*intensity;
                    float y2ControlPoint = y1 + (y0 - y2)*intensity;
                    float x3ControlPoint = x0 - (x3 - x1)*intensity;
                    float y3ControlPoint = y0 - (y3 - y1)*intensity;
                    // Control x values are clamped between x1 and x0. Example: x2=0, x1=5, x0=10,
                    // x3=40 gives 5+10*0.16=6.6 (kept) and 10-35*0.16=4.4, clamped to 5, so the
                    // segment does not go back in x.
                    if (x2ControlPoint > x0) {
                        x2ControlPoint = x0;
                    }
                    if (x3ControlPoint > x0) {
                        x3ControlPoint = x0;
                    }
                    if (x2ControlPoint < x1) {
                        x2ControlPoint = x1;
                    }
                    if (x3ControlPoint < x1) {
                        x3ControlPoint = x1;
                    }
                    cubicPath.cubicTo( x2ControlPoint, y2ControlPoint, x3ControlPoint, y3ControlPoint, x0, y0);
                }
                // Shifts the window one step; x0 takes the next point, so the next pass skips the
                // NaN loads.
                x2 = x1;
                y2 = y1;
                x1 = x0;
                y1 = y0;
                x0 = x3;
                y0 = y3;
            }
        }
        // The fill copy is taken while cubicPath is still in value space, before pathValueToPixel
        // changes it in place.
        if (dataSet.isDrawFilledEnabled()) {
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);

            // create a new path, which is bound to the chart bounds
            drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans,
                    this.mXBounds);
        }

        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);

        trans.pathValueToPixel(cubicPath);

        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);

        mRenderPaint.setPathEffect(null);
        // Reset so the next data set starts from an empty path.
        cubicPath.reset();
    }
}
