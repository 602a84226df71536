/* Stand-in for MPAndroidChart (not served by the registries here): only the members the app calls, keeping the data it is given and drawing it plainly. */
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet extends ILineScatterCandleRadarDataSet {
    float getCubicIntensity();
    boolean isDrawFilledEnabled();
    int getFillColor();
    float getLineWidth();
}
