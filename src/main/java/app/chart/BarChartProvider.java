/*
 * Adds bar data and bar shadow, full-bar highlight and value-above-bar flags to the combined-chart
 * contract.
 */
package app.chart;

import com.github.mikephil.charting.data.BarData;

public interface BarChartProvider extends CombinedChartProvider {
    BarData getBarData();

    boolean isBarShadowEnabled();

    boolean isFullBarHighlightEnabled();

    boolean isValueAboveBarEnabled();
}
