/* Stand-in for MPAndroidChart (not served by the registries here): only the members the app calls, keeping the data it is given and drawing it plainly. */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** Bars: each data set is a list of entries. */
public class BarData extends ChartData<List<Entry>> {
    /**
     * Takes entry lists here; MPAndroidChart takes IBarDataSet.
     */
    @SafeVarargs
    public BarData(List<Entry>... dataSets) {
        mDataSets.addAll(Arrays.asList(dataSets));
    }
}
