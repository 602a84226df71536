package app.chart;

import components.TouchUtils;

import utils.Highlight;

import data.CombinedChartData;

/**
 * Visible range and highlight lookup shared by combined charts.
 */
public interface CombinedChartProvider extends ChartDataProvider {
    CombinedChartData getData();

    float getHighestVisibleX();

    float getLowestVisibleX();

    Highlight getHighlightAtTouch(TouchUtils.AxisDependency axisDependency);

    boolean isTouchHighlightable(TouchUtils.AxisDependency axisDependency);
}
