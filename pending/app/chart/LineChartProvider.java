package app.chart;

import data.ChartLineData;

/**
 * Line-chart data provider on top of the combined chart contract.
 */
public interface LineChartProvider extends CombinedChartProvider {
    ChartLineData getLineData();
}
