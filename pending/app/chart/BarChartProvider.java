package app.chart;

import data.BarChartData;

/**
 * Bar-chart data provider on top of the combined chart contract.
 */
public interface BarChartProvider extends CombinedChartProvider {
    BarChartData getBarData();

    boolean isBarShadowEnabled();

    boolean isFullBarHighlightEnabled();

    boolean isValueAboveBarEnabled();
}
