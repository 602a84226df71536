/* Stand-in for MPAndroidChart (not served by the registries here): only the members the app calls, keeping the data it is given and drawing it plainly. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface ILineScatterCandleRadarDataSet {
    int getHighLightColor();
    float getHighlightLineWidth();
    boolean isHighlightEnabled();
    YAxis.AxisDependency getAxisDependency();
    int getEntryCount();
    Entry getEntryForIndex(int index);
    Entry getEntryForXValue(float xValue, float closestToY);
    int getColor();
}
