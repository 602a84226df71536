/*
 * Draws a horizontal BMI scale of six coloured segments with seven labels under it, and a round
 * marker showing the current BMI. Segment positions come from the relative widths in
 * segmentWidths: getSegmentBounds turns an index into a start and end on the 0–316 scale, and
 * onDraw divides by totalWidth to get fractions of the view width. setBMIValue picks the segment
 * and colour for a BMI, turns it into a 0–1 progress through computeProgress, and asks for a
 * redraw. Vertical layout comes from dimension resources read once in initialize.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import app.strings.StringDecoder;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class BmiChartView extends View {


    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fills the small white oval drawn on top of the coloured marker circle.
     */
    private Paint markerInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Colour of the outer marker circle, set to bmiColor by setBMIValue.
     */
    private Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private float barTop;
    private float barBottom;
    private float labelY;
    private float capRadius;
    private float markerHalfWidth;
    private float markerRadius;
    /**
     * There are seven labels for six segments: label i sits at the start of segment i, and the
     * last one sits at the right end of the bar.
     */
    private String[] labels = {StringDecoder.decode("RjU=","PmugBKFx"), StringDecoder.decode("BjY=","PS4ITfU5"), StringDecoder.decode("SDhfNQ==","zpyqIuJo"), StringDecoder.decode("BTU=","k30Z8tSR"), StringDecoder.decode("RDA=","mwjfFsyQ"), StringDecoder.decode("BDU=","sajixuRS"), StringDecoder.decode("QzA=","JDsTY3if")};
    /**
     * Segment colours in the same order as segmentWidths, so colors[i] paints segment i.
     */
    private int[] colors;

    // Relative widths of the BMI ranges; together they add up to totalWidth.
    private float[] segmentWidths = new float[]{2*13.5f, 3*13.0f, 4*19.0f, 58.0f, 3*20.0f, 2*28.0f};
    float totalWidth = 316;
    private Rect textBounds = new Rect();

    private RectF markerRect = new RectF();
    private RectF indicatorRect = new RectF();
    private double bmiValue = 0.0;
    /**
     * Stays negative until setBMIValue runs, and onDraw draws no marker while it is negative.
     */
    private double progress = -1;
    /**
     * Remains 0 until setBMIValue has been called.
     */
    private int bmiColor;
    public int getBmiColor() {
        return bmiColor;
    }

    public BmiChartView(Context context) {
        super(context);
        initialize();
    }
    /**
     * Both fractions are positions along the bar: the second argument is the segment's end, not
     * its width, and drawRect uses it as the right edge.
     */
    private void drawSegment(Canvas canvas, float startPercentage, float widthPercentage, int colorIndex) {
        barPaint.setColor(colors[colorIndex]);
        float startX = startPercentage * getWidth();
        float endX = widthPercentage * getWidth();
        canvas.drawRect(startX, barTop, endX, barBottom, barPaint);
    }
    /**
     * Rounds only the left end: a round rect runs from the start to the segment's midpoint, and a
     * plain rect from just past the start to the end hides the rounding on the right.
     */
    private void drawStartSegment(Canvas canvas, float startPercentage, float widthPercentage, int colorIndex) {
        barPaint.setColor(colors[colorIndex]);
        float startX = startPercentage * getWidth();
        float endX = ((widthPercentage-startPercentage)/2 +startPercentage) * getWidth();
        float endStraight = (startPercentage) * getWidth();
        canvas.drawRoundRect(startX, barTop, endX, barBottom, 20, 20, barPaint);
        canvas.drawRect(endStraight+(capRadius/2), barTop, (widthPercentage) * getWidth(), barBottom, barPaint);
    }
    /**
     * Mirror of drawStartSegment: a plain rect stops capRadius short of the end, and a round rect
     * from the midpoint to the end gives the rounded right cap.
     */
    private void drawEndSegment(Canvas canvas, float startPercentage, float widthPercentage, int colorIndex) {
        barPaint.setColor(colors[colorIndex]);
        float startX = ((widthPercentage-startPercentage)/2 +startPercentage) * getWidth();
        float endX = (widthPercentage) * getWidth();
        float endStraight = (startPercentage) * getWidth();
        canvas.drawRect(endStraight, barTop, (widthPercentage) * getWidth()-capRadius, barBottom, barPaint);
        canvas.drawRoundRect(startX, barTop, endX, barBottom, capRadius, capRadius, barPaint);
    }
    private void drawLabel(Canvas canvas, int labelIndex, float positionPercentage) {
        String label = labels[labelIndex];
        float labelWidth = labelPaint.measureText(label, 0, label.length());

        labelPaint.getTextBounds(label, 0, label.length(), textBounds);
        float halfTextWidth = labelWidth / 2;
        // Text is centre-aligned, so this x is the label's centre, which the clamps below move
        // inward by half the text width near the edges.
        float labelBaseX = positionPercentage * (float) getWidth();
        float startEdge = halfTextWidth;
        float endEdge = (float) getWidth() - halfTextWidth;
        // Keep the label fully inside the view horizontally.
        labelBaseX = labelBaseX > endEdge ? endEdge : labelBaseX;
        labelBaseX = labelBaseX < startEdge ? startEdge : labelBaseX;
        int textHeight = textBounds.height();

        // Adding half the measured text height to the baseline puts the glyphs roughly centred on
        // labelY.
        canvas.drawText(label, labelBaseX, labelY + (textHeight / 2f), labelPaint);
    }

    // Maps a value inside [lowerRange, upperRange] onto the given segment, as a fraction of the whole bar.
    private double computeProgress(int segmentIndex, double currentValue, double lowerRange, double upperRange) {
        int[] segmentRange = getSegmentBounds(segmentIndex);
        // Example: BMI 22 in segment 2 (18.5–25) gives (22−18.5)/6.5 ≈ 0.538; that segment covers
        // 66–142, so the result is (66 + 0.538·76)/316 ≈ 0.338.
        double percentage = (currentValue - lowerRange) / (upperRange - lowerRange);
        if (percentage < 0) percentage = 0.0;
        if (percentage > 1) percentage = 1.0;
        double segmentWidth = segmentRange[1] - segmentRange[0];


        return (segmentRange[0] + percentage * segmentWidth) / totalWidth;
    }



    /**
     * Returns {start, end} on the 0–316 scale by adding the widths before index and then adding
     * the width at index. For example, index 3 gives {142, 200}. An index past the end gives {316,
     * 316}.
     */
    private int[] getSegmentBounds(int index) {
        int endIndicator = 0;
        int startIndex = 0;
        for (int i = 0; i < segmentWidths.length; i++) {
            if (i < index) {
                // The compound assignment truncates to int, which loses nothing here because every
                // width is a whole number.
                startIndex += segmentWidths[i];
            } else {
                endIndicator += segmentWidths[i];
                break;
            }
        }
        return new int[]{startIndex, startIndex + endIndicator};

    }

    private void initialize() {
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        markerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        markerInnerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        markerInnerPaint.setColor(Color.WHITE);
        float labelTextSize = getContext().getResources().getDimension(R.dimen.bmi_label_text_size);
        labelPaint.setTextSize(labelTextSize);
        int labelColor = getResources().getColor(R.color.bmi_label_color);
        labelPaint.setColor(labelColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        colors = BmiColors.getBmiColors(getContext());
        float barHeight = getContext().getResources().getDimension(R.dimen.bmi_bar_height);
        float viewHeight = getContext().getResources().getDimension(R.dimen.bmi_circle_size);
        // Centres the bar vertically in a band as tall as the marker circle, so the circle, drawn
        // from y = 0, is centred on the bar.
        barTop = (viewHeight - barHeight) / 2;
        barBottom = barTop + barHeight;
        float labelOffset = getContext().getResources().getDimension(R.dimen.padding_12);
        // Labels sit one padding below the band that holds the marker.
        labelY = viewHeight + labelOffset;
        capRadius = getContext().getResources().getDimension(R.dimen.semi_padding1);
        markerHalfWidth = barHeight / 2;
        markerRadius = viewHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until the view has been laid out, because every x position is a fraction
        // of the width.
        if( getWidth()==0 || getHeight()==0){
            return;
        }
        for (int i = 0; i < segmentWidths.length; i++) {
            int[] range = getSegmentBounds(i);
            float startPct = (float) range[0] / totalWidth;
            float endPct = (float) range[1] / totalWidth;

            if (i == 0) {
                drawStartSegment(canvas, startPct, endPct, i);
            } else if (i == segmentWidths.length - 1) {
                drawEndSegment(canvas, startPct, endPct, i);

            }else {
                drawSegment(canvas, startPct, endPct, i);
            }

            drawLabel(canvas, i, startPct);

            // After the last segment, an extra label marks the right end of the whole bar.
            if (i == segmentWidths.length - 1) {
                drawLabel(canvas, labels.length - 1, endPct);
            }
        }

        if (progress >= 0) {
            double markerX = progress * getWidth();

            // Clamps the centre to [markerRadius, width − markerRadius] so the full circle stays
            // inside the view even at progress 0 or 1.
            markerX = markerX >= getWidth() - markerRadius ? getWidth() - markerRadius : markerX;
            markerX = markerX <= markerRadius ? markerRadius : markerX;

            markerRect.set((float) (markerX - markerHalfWidth), barTop, (float) (markerX + markerHalfWidth), barBottom);
            // The outer circle has a diameter of bmi_circle_size, while the inner oval is
            // barHeight wide and tall, which makes it a white dot the height of the bar.
            indicatorRect.set((float) (markerX - markerRadius), 0, (float) (markerX + markerRadius), markerRadius * 2);

            canvas.drawOval(indicatorRect, markerPaint);
            canvas.drawOval(markerRect, markerInnerPaint);
        }
    }

    public void setBMIValue(double bmi) {
        this.bmiValue = bmi;
        // Values outside 15–40 are clamped to the nearest end of the scale: below 15 pins to the
        // start of segment 0, and 40 or more pins to the end of segment 5 (progress 1.0).
        if (bmi < 15) {
            bmiColor = BmiColors.getSevereThinColor(getContext());
            progress = computeProgress(0, 15, 15, 16);
        } else if (bmi >= 15 && bmi < 16) {
            bmiColor = BmiColors.getSevereThinColor(getContext());
            progress = computeProgress(0, bmiValue, 15, 16);
        } else if (bmi >= 16 && bmi < 18.5) {
            bmiColor = BmiColors.getThinColor(getContext());
            progress = computeProgress(1, bmiValue, 16, 18.5);
        } else if (bmi >= 18.5 && bmi < 25) {
            bmiColor = BmiColors.getNormalColor(getContext());
            progress = computeProgress(2, bmiValue, 18.5, 25);
        } else if (bmi >= 25 && bmi < 30) {
            bmiColor = BmiColors.getOverweightColor(getContext());
            progress = computeProgress(3, bmiValue, 25, 30);
        } else if (bmi >= 30 && bmi < 35) {
            bmiColor = BmiColors.getObeseColor(getContext());
            progress = computeProgress(4, bmiValue, 30, 35);
        } else if (bmi >= 35 && bmi < 40) {
            bmiColor = BmiColors.getSeverelyObeseColor(getContext());
            progress = computeProgress(5, bmiValue, 35, 40);
        } else {
            bmiColor = BmiColors.getSeverelyObeseColor(getContext());
            progress = computeProgress(5, 40, 35, 40);
        }
        markerPaint.setColor(bmiColor);
        invalidate();
    }

}
