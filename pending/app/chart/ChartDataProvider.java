package app.chart;

import data.ChartDataSet;

/**
 * Minimal data and y-range contract every chart provider offers.
 */
public interface ChartDataProvider {
    ChartDataSet getData();

    float getMaxHighlightDistance();

    int getMaxVisibleCount();

    float getYChartMax();

    float getYChartMin();
}
