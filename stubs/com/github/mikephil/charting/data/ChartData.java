/*
 * Stand-in for the MPAndroidChart library (see Entry): the labels of a chart and its one data set.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class ChartData<T extends DataSet<?>> {

    private final List<String> xVals;
    private final T dataSet;

    public ChartData(List<String> xVals, T dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public T getDataSet() {
        return dataSet;
    }

    /** The label at the entry's position, or an empty one. */
    public String getLabel(Entry entry) {
        return entry.getXIndex() < xVals.size() ? xVals.get(entry.getXIndex()) : "";
    }
}
