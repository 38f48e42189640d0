// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas: the data sets of a chart and their combined ranges (stubs/, not the real library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;
    protected float mYMax;
    protected float mYMin;
    protected float mXMax;
    protected float mXMin;
    private float mLeftMin, mLeftMax, mRightMin, mRightMax;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>();
        for (T set : dataSets) if (set != null) mDataSets.add(set);
        notifyDataChanged();
    }

    public ChartData(List<T> dataSets) {
        // The given list is copied and null sets are dropped; the library keeps the passed list
        // itself, so the caller's later changes to it show in the chart data.
        mDataSets = new ArrayList<>();
        if (dataSets != null) for (T set : dataSets) if (set != null) mDataSets.add(set);
        notifyDataChanged();
    }

    /** Recomputes the ranges after entries changed. */
    public void notifyDataChanged() {
        calcMinMax();
    }

    protected void calcMinMax() {
        mYMax = mLeftMax = mRightMax = -Float.MAX_VALUE;
        mYMin = mLeftMin = mRightMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        for (T set : getDataSets()) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) continue;
            mYMax = Math.max(mYMax, set.getYMax());
            mYMin = Math.min(mYMin, set.getYMin());
            mXMax = Math.max(mXMax, set.getXMax());
            mXMin = Math.min(mXMin, set.getXMin());
            if (set.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                mRightMax = Math.max(mRightMax, set.getYMax());
                mRightMin = Math.min(mRightMin, set.getYMin());
            } else {
                mLeftMax = Math.max(mLeftMax, set.getYMax());
                mLeftMin = Math.min(mLeftMin, set.getYMin());
            }
        }
        if (mLeftMax == -Float.MAX_VALUE) {
            mLeftMax = mRightMax;
            mLeftMin = mRightMin;
        }
        if (mRightMax == -Float.MAX_VALUE) {
            mRightMax = mLeftMax;
            mRightMin = mLeftMin;
        }
    }

    public int getDataSetCount() {
        return getDataSets().size();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public T getDataSetByIndex(int index) {
        List<T> sets = getDataSets();
        return index < 0 || index >= sets.size() ? null : sets.get(index);
    }

    public T getDataSetByLabel(String label, boolean ignorecase) {
        for (T set : getDataSets()) {
            if (ignorecase ? String.valueOf(label).equalsIgnoreCase(set.getLabel()) : String.valueOf(label).equals(set.getLabel())) return set;
        }
        return null;
    }

    public void addDataSet(T dataSet) {
        if (dataSet == null) return;
        mDataSets.add(dataSet);
        notifyDataChanged();
    }

    public boolean removeDataSet(T dataSet) {
        boolean removed = mDataSets.remove(dataSet);
        if (removed) notifyDataChanged();
        return removed;
    }

    /** Adds the entry to the data set at that index. */
    @SuppressWarnings("unchecked")
    public void addEntry(Entry e, int dataSetIndex) {
        T set = getDataSetByIndex(dataSetIndex);
        if (set == null || e == null) return;
        ((IDataSet<Entry>) set).addEntry(e);
        notifyDataChanged();
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : getDataSets()) count += set.getEntryCount();
        return count;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mRightMin : mLeftMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mRightMax : mLeftMax;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    /** The entry a highlight points at, or null. */
    public Entry getEntryForHighlight(Highlight highlight) {
        // This needs an exact x match, and an exact y match unless y is NaN. The library instead
        // asks the set for the entry closest to the highlight's x through getEntryForXValue.
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null) return null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == highlight.getX() && (Float.isNaN(highlight.getY()) || e.getY() == highlight.getY())) return e;
        }
        return null;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : getDataSets()) set.setValueFormatter(formatter);
    }

    public void setValueTextColor(int color) {
        for (T set : getDataSets()) set.setValueTextColor(color);
    }

    public void setValueTextSize(float size) {
        for (T set : getDataSets()) set.setValueTextSize(size);
    }

    public void setDrawValues(boolean enabled) {
        for (T set : getDataSets()) set.setDrawValues(enabled);
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : getDataSets()) set.setHighlightEnabled(enabled);
    }

    /** Empties every data set, keeping the sets. */
    public void clearValues() {
        // Each set's entries are emptied and the sets stay in the list, whereas the library's
        // clearValues removes every data set from the list.
        for (T set : getDataSets()) set.clear();
        notifyDataChanged();
    }
}
