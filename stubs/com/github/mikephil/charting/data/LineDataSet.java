/* Stand-in for MPAndroidChart (not served by the registries here): only the members the app calls, keeping the data it is given and drawing it plainly. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** Entries in x order with a label and colours. */
public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int highLightColor = Color.rgb(255, 187, 115);
    private int fillColor = Color.rgb(140, 234, 255);
    private float lineWidth = 2.5f;
    private float cubicIntensity = 0.2f;
    private boolean drawFilled = false;
    private boolean highlightEnabled = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public String getLabel() { return label; }
    public List<Entry> getValues() { return entries; }
    @Override public int getEntryCount() { return entries.size(); }
    @Override public Entry getEntryForIndex(int index) { return entries.get(index); }

    /** The entry whose x is closest to the given one (ties: the one closest to y). */
    @Override
    public Entry getEntryForXValue(float xValue, float closestToY) {
        Entry best = null;
        for (Entry e : entries) {
            if (best == null || Math.abs(e.getX() - xValue) < Math.abs(best.getX() - xValue)
                    || (Math.abs(e.getX() - xValue) == Math.abs(best.getX() - xValue)
                    && Math.abs(e.getY() - closestToY) < Math.abs(best.getY() - closestToY))) {
                best = e;
            }
        }
        return best;
    }

    @Override public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    @Override public int getHighLightColor() { return highLightColor; }
    public void setHighLightColor(int color) { highLightColor = color; }
    /**
     * Fixed here; MPAndroidChart returns the width set with setHighlightLineWidth.
     */
    @Override public float getHighlightLineWidth() { return 1f; }
    @Override public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    /**
     * Always LEFT here; MPAndroidChart defaults to LEFT but setAxisDependency can change it.
     */
    @Override public YAxis.AxisDependency getAxisDependency() { return YAxis.AxisDependency.LEFT; }
    @Override public float getCubicIntensity() { return cubicIntensity; }
    /**
     * Stored as given; MPAndroidChart clamps the intensity to 0.05..1.
     */
    public void setCubicIntensity(float intensity) { cubicIntensity = intensity; }
    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    @Override public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }
    @Override public float getLineWidth() { return lineWidth; }
    /**
     * Stored as given; MPAndroidChart caps it at 10 dp and converts to pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }
}
