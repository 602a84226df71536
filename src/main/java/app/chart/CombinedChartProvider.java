/*
 * Narrows the chart data to CombinedData and adds the visible x range plus touch-highlight lookup
 * and checks, each keyed by the y-axis side; the bar and line providers extend it.
 */
package app.chart;

import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.highlight.Highlight;

import com.github.mikephil.charting.data.CombinedData;

public interface CombinedChartProvider extends ChartDataProvider {
    CombinedData getData();

    float getHighestVisibleX();

    float getLowestVisibleX();

    Highlight getHighlightAtTouch(YAxis.AxisDependency axisDependency);

    boolean isTouchHighlightable(YAxis.AxisDependency axisDependency);
}
