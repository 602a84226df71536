/*
 * Adds access to line data on top of the combined-chart contract.
 */
package app.chart;

import com.github.mikephil.charting.data.LineData;

public interface LineChartProvider extends CombinedChartProvider {
    LineData getLineData();
}
