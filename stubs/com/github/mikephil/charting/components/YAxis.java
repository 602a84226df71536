/* Stand-in for MPAndroidChart (not served by the registries here): only the members the app calls, keeping the data it is given and drawing it plainly. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    protected boolean mDrawBottomYLabelEntry = true;
    protected boolean mDrawTopYLabelEntry = true;

    public boolean isDrawBottomYLabelEntryEnabled() { return mDrawBottomYLabelEntry; }
    public boolean isDrawTopYLabelEntryEnabled() { return mDrawTopYLabelEntry; }
    public void setDrawTopYLabelEntry(boolean enabled) { mDrawTopYLabelEntry = enabled; }
}
