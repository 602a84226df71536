/* Stand-in for MPAndroidChart (not served by the registries here): only the members the app calls, keeping the data it is given and drawing it plainly. */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Axis entries (label values) and their look. */
public class AxisBase {
    public float[] mEntries = new float[0];
    public float[] mCenteredEntries = new float[0];
    public int mEntryCount;
    protected boolean mEnabled = true;
    protected boolean mDrawLabels = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mCenterAxisLabels = false;
    protected float mYOffset = 5f;
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;
    protected int mAxisLineColor = Color.GRAY;
    protected float mAxisLineWidth = 1f;
    protected Typeface mTypeface;
    protected DashPathEffect mAxisLineDashPathEffect;
    protected ValueFormatter mAxisValueFormatter = new ValueFormatter();

    public void setEntries(float[] entries) {
        mEntries = entries;
        mCenteredEntries = entries;
        mEntryCount = entries.length;
    }

    public boolean isEnabled() { return mEnabled; }
    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public boolean isCenterAxisLabelsEnabled() { return mCenterAxisLabels; }
    public float getYOffset() { return mYOffset; }
    public float getTextSize() { return mTextSize; }
    /**
     * Stored as given; MPAndroidChart clamps to 6..24 dp and keeps pixels.
     */
    public void setTextSize(float size) { mTextSize = size; }
    public int getTextColor() { return mTextColor; }
    public void setTextColor(int color) { mTextColor = color; }
    public Typeface getTypeface() { return mTypeface; }
    public int getAxisLineColor() { return mAxisLineColor; }
    public float getAxisLineWidth() { return mAxisLineWidth; }
    public DashPathEffect getAxisLineDashPathEffect() { return mAxisLineDashPathEffect; }
    public ValueFormatter getValueFormatter() { return mAxisValueFormatter; }
    /**
     * Null is stored as is here; MPAndroidChart puts its default axis formatter in its place.
     */
    public void setValueFormatter(ValueFormatter formatter) { mAxisValueFormatter = formatter; }

    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) return "";
        return getValueFormatter().getFormattedValue(mEntries[index]);
    }
}
