/*
 * Base MPAndroidChart provider contract: chart data, highlight distance, visible-value count and
 * the y-axis range.
 */
package app.chart;

import com.github.mikephil.charting.data.ChartData;

public interface ChartDataProvider {
    ChartData<?> getData();

    float getMaxHighlightDistance();

    int getMaxVisibleCount();

    float getYChartMax();

    float getYChartMin();
}
