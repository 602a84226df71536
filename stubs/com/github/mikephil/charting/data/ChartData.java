/* Stand-in for MPAndroidChart (not served by the registries here): only the members the app calls, keeping the data it is given and drawing it plainly. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Base of the chart data kinds: the data sets it keeps. */
public class ChartData<T> {
    protected final List<T> mDataSets = new ArrayList<>();

    public List<T> getDataSets() { return mDataSets; }
    public int getDataSetCount() { return mDataSets.size(); }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }
}
