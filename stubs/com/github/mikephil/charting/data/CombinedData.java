/* Stand-in for MPAndroidChart (not served by the registries here): only the members the app calls, keeping the data it is given and drawing it plainly. */
package com.github.mikephil.charting.data;

/** Line and bar data shown together. */
public class CombinedData extends ChartData<Object> {
    private LineData lineData;
    private BarData barData;

    /**
     * Appends, so calling twice duplicates sets; MPAndroidChart rebuilds the list.
     */
    public void setData(LineData data) { lineData = data; mDataSets.addAll(data.getDataSets()); }
    public void setData(BarData data) { barData = data; mDataSets.addAll(data.getDataSets()); }
    public LineData getLineData() { return lineData; }
    public BarData getBarData() { return barData; }
}
