// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas: slices: space between them, how far a selected slice moves out, where labels go
// (stubs/, not the real library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private float mSliceSpace;
    private float mSelectionShift = 18f;
    private ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    public float getSliceSpace() {
        return mSliceSpace;
    }

    /** In dp, at most 20. */
    public void setSliceSpace(float space) {
        // Kept in dp here, only clamped to 0 to 20; MPAndroidChart clamps alike but stores the
        // value converted to pixels.
        mSliceSpace = Math.max(0f, Math.min(20f, space));
    }

    @Override
    public float getSelectionShift() {
        return mSelectionShift;
    }

    /** In dp. */
    public void setSelectionShift(float shift) {
        // Stored as given; the library converts this dp value to pixels.
        mSelectionShift = shift;
    }

    @Override
    public ValuePosition getXValuePosition() {
        return mXValuePosition;
    }

    public void setXValuePosition(ValuePosition position) {
        mXValuePosition = position;
    }

    @Override
    public ValuePosition getYValuePosition() {
        return mYValuePosition;
    }

    public void setYValuePosition(ValuePosition position) {
        mYValuePosition = position;
    }
}
