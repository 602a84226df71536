/*
 * X-axis renderer that draws labels as the library does, but makes the label within 0.5 of
 * limitPosition black and bold. In BOTH_SIDED position it draws one caption picked from limitLines
 * in the top-left corner in place of the top labels. Callers add LimitLabel objects to the live
 * list from getLimitLines and set the highlight through setLimitPosition; both are read on every
 * render. The axis line is drawn at the top for TOP and TOP_INSIDE and at the bottom for the other
 * three positions.
 */
package chart.renderer;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * X-axis renderer that draws a limit label and highlights the label at the limit position.
 */
public class AxisRenderer extends XAxisRenderer {
    /**
     * Handed out directly by getLimitLines, so additions show up on the next draw.
     */
    private List<LimitLabel> limitLines = new ArrayList<>();
    /**
     * A negative value turns highlighting off, because drawLabels needs limitPosition >= 0.
     */
    private float limitPosition = -1.0f;

    public AxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        // A separate paint for the caption, so its styling never changes mAxisLabelPaint;
        // drawLimitLabel sets its style again before each draw.
        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void drawLabels(Canvas c, float baseYOffset, MPPointF anchor) {
        AxisBase axis = mXAxis;
        float sliceangle = mXAxis.getLabelRotationAngle();
        boolean inverted = mXAxis.isCenterAxisLabelsEnabled();
        // The array holds x,y pairs for the transformer; only the x slots are filled and read.
        int count = axis.mEntryCount * 2;
        final float[] labelPositions = new float[count];

        for (int i = 0; i < count; i += 2) {
            // only fill x values
            if (inverted)
                labelPositions[i] = mXAxis.mCenteredEntries[i / 2];
            else
                labelPositions[i] = mXAxis.mEntries[i / 2];
        }

        // Turns the values into pixels in place, so labelPositions then holds screen x
        // coordinates.
        mTrans.pointValuesToPixel(labelPositions);

        // The paint is shared by all labels, so its state is saved and restored for each
        // non-highlighted label and again after the loop.
        int defaultColor = mAxisLabelPaint.getColor();
        Typeface defaultTypeface = mAxisLabelPaint.getTypeface();
        boolean defaultFakeBold = mAxisLabelPaint.isFakeBoldText();

        for (int i = 0; i < count; i += 2) {

            float x = labelPositions[i];

            // Labels whose pixel x lies outside the viewport are skipped.
            if (mViewPortHandler.isInBoundsX(x)) {
                String label;
                float value = inverted ? axis.mCenteredEntries[i / 2] : axis.mEntries[i / 2];
                label = mXAxis.getValueFormatter().getFormattedValue(value);
                
                // Check if this is the limit position (small tolerance for floating point comparison)
                boolean isLimitPosition = limitPosition >= 0 && Math.abs(value - limitPosition) < 0.5f;
                
                if (isLimitPosition) {
                    // Make limit position labels bold and black
                    mAxisLabelPaint.setColor(Color.BLACK);
                    // A bold typeface is derived when one is set; without a typeface, fake bold is
                    // used.
                    if (defaultTypeface != null) {
                        mAxisLabelPaint.setTypeface(Typeface.create(defaultTypeface, Typeface.BOLD));
                    } else {
                        mAxisLabelPaint.setFakeBoldText(true);
                    }
                } else {
                    // Reset to default for other labels
                    mAxisLabelPaint.setColor(defaultColor);
                    mAxisLabelPaint.setTypeface(defaultTypeface);
                    mAxisLabelPaint.setFakeBoldText(defaultFakeBold);
                }
                
                // When clipping avoidance is on, the last label moves left by half its width if it
                // is wider than twice the right offset and would run past the chart width, and the
                // first label moves right by half its width.
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    if (i == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        if (width > mViewPortHandler.offsetRight() * 2
                                && x + width > mViewPortHandler.getChartWidth()) {
                            x -= width / 2;
                        }
                    } else if (i == 0) {
                        x += Utils.calcTextWidth(mAxisLabelPaint, label) / 2;
                    }
                }
                drawLabel(c, label, x, baseYOffset, anchor, sliceangle);
            }
        }
        
        // Reset to default after drawing
        mAxisLabelPaint.setColor(defaultColor);
        mAxisLabelPaint.setTypeface(defaultTypeface);
        mAxisLabelPaint.setFakeBoldText(defaultFakeBold);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        float labelYOffset = mXAxis.getYOffset();
        // Typeface, size and colour come from the axis on each render; drawLabels then saves these
        // as its defaults.
        this.mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        this.mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        this.mAxisLabelPaint.setColor(mXAxis.getTextColor());
        
        // Pooled point, returned by recycleInstance at the end, so it must not be kept after this
        // method.
        MPPointF anchor = MPPointF.getInstance(0.0f,0.0f);
        // Anchor y 1 draws the label above the given baseline and 0 below it, with x 0.5 centring
        // it horizontally.
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            anchor.x = 0.5f;
            anchor.y =  1f;
            drawLabels(c, mViewPortHandler.contentTop() - labelYOffset, anchor);

        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
            anchor.x = 0.5f;
            anchor.y = 1f;
            drawLabels(c, mViewPortHandler.contentTop() + labelYOffset + mXAxis.mLabelRotatedHeight, anchor);

        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            anchor.x = 0.5f;
            anchor.y =  0f;
            drawLabels(c, mViewPortHandler.contentBottom() + labelYOffset, anchor);

        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            anchor.x = 0.5f;
            anchor.y =  0f;
            drawLabels(c, mViewPortHandler.contentBottom() - labelYOffset - mXAxis.mLabelRotatedHeight, anchor);

        } else { // BOTH SIDED

            // BOTH_SIDED draws the limit caption in place of top labels; this anchor value is not
            // read by drawLimitLabel.
            anchor.x = 0.5f;
            anchor.y =  1f;

            // Draw the end label
            drawLimitLabel(c);

            anchor.x = 0.5f;
            anchor.y =  0f;
            // Bottom labels are raised by 5 pixels (not dp) in this mode.
            drawLabels(c, mViewPortHandler.contentBottom() + labelYOffset - 5.f, anchor);

        }
        MPPointF.recycleInstance(anchor);
    }

    @Override
    public void renderAxisLine(Canvas c) {
        // Nothing is drawn when the axis or its line is disabled.
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) {
            return;
        }

        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        mAxisLinePaint.setPathEffect(mXAxis.getAxisLineDashPathEffect());

        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentRight(), mViewPortHandler.contentTop(),
                    mAxisLinePaint);
        }

        // BOTH_SIDED draws only the bottom line here.
        if (mXAxis.getPosition()== XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
        }
    }

    /**
     * Never null: the field is set at construction and has no setter.
     */
    public List<LimitLabel> getLimitLines() {
        return limitLines;
    }

    private Paint labelPaint;

    /**
     * Picks the limit line at or before the rightmost visible x entry. Example: entries 0..10 with
     * 8 the last on screen and lines at 3, 6 and 9 give distances 5 and 2, so 6 is used and 9 is
     * left out. Its text is drawn 8dp right of contentLeft and 5dp above contentTop at 12dp size.
     */
    public void drawLimitLabel(Canvas c) {
        List<LimitLabel> limitLines = getLimitLines();

        if (limitLines == null || limitLines.size() <= 0)
            return;

        float right = mViewPortHandler.contentRight();
        // -1 stays when no entry is found, which sends the code to the fallback below.
        float label_position = -1;
        // Find x range visible on the lineChart
        if (null != mXAxis.mEntries && mXAxis.mEntries.length > 0) {
            float[] labelPositions = new float[mXAxis.mEntryCount * 2];
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                labelPositions[i * 2] = mXAxis.mEntries[i];
            }
            mTrans.pointValuesToPixel(labelPositions);
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                // Stops at the first entry past the right edge, which assumes entries rise in
                // value.
                if (labelPositions[2 * i] <= right) {
                    label_position = mXAxis.mEntries[i];
                } else break;
            }
        }

        // Fallback: if no label position calculated, use the last label position
        if (label_position < 0 && mXAxis.mEntries != null && mXAxis.mEntries.length > 0) {
            // With no visible entry found, the last axis entry stands in for the position.
            label_position = mXAxis.mEntries[mXAxis.mEntries.length - 1];
        }

        // Select the limit line nearest at or before the current label position
        LimitLabel nearestLine = null;
        float nearestDistance = Float.MAX_VALUE;
        
        for (LimitLabel line : limitLines) {
            float linePos = line.getPosition();
            // Small tolerance (0.5 units) to account for floating-point precision
            if (linePos <= (label_position + 0.5f)) {
                float distance = label_position - linePos;
                // Keeps the line with the smallest non-negative distance, that is the greatest
                // position not above label_position.
                if (distance >= 0.0f && distance < nearestDistance) {
                    nearestDistance = distance;
                    nearestLine = line;
                }
            }
        }
        
        // If no line found within range, use the last one as a fallback
        if (nearestLine == null && limitLines.size() > 0) {
            // When every line lies after the position, the last line in the list is used.
            nearestLine = limitLines.get(limitLines.size() - 1);
        }
        
        if (null != nearestLine) {
            String text = nearestLine.getLabel();
            // A null or empty label draws nothing.
            if (text != null && !text.equals("")) {
                labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                labelPaint.setPathEffect(null);
                labelPaint.setColor(nearestLine.getTextColor());
                labelPaint.setTextSize(Utils.convertDpToPixel(12f));
                labelPaint.setAntiAlias(true);

                float yOffset = Utils.convertDpToPixel(5);
                float xOffset = Utils.convertDpToPixel(8);
                c.drawText(text, mViewPortHandler.contentLeft() + xOffset, mViewPortHandler.contentTop() - yOffset, labelPaint);
            }
        }
    }

    /**
     * Sets the limit position for highlighting matching X-axis labels
     * @param limitPosition The X-axis position of the limit line to highlight
     */
    public void setLimitPosition(float limitPosition) {
        // Read on the next drawLabels call; a negative value turns highlighting off.
        this.limitPosition = limitPosition;
    }

}
