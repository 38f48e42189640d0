// Stand-in for Android-PickerView (com.bigkoo.pickerview): one wheel over a list of items, shown by their text (stubs/, not the real library).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker mWheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mWheel = addWheel();
        mWheel.setWrapSelectorWheel(false);
    }

    public void setPicker(List<T> items) {
        int size = items == null ? 0 : items.size();
        String[] names = new String[Math.max(size, 1)];
        names[0] = "";
        // Items show only as String.valueOf; the library first uses the text of items implementing
        // IPickerViewData.
        for (int i = 0; i < size; i++) names[i] = String.valueOf(items.get(i));
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(names.length - 1);
        mWheel.setDisplayedValues(names);
        mWheel.setValue(0);
    }

    public void setSelectOptions(int option1) {
        if (option1 >= mWheel.getMinValue() && option1 <= mWheel.getMaxValue()) mWheel.setValue(option1);
    }

    @Override
    protected void onSubmit(View v) {
        if (mOptions.optionsSelectListener != null) mOptions.optionsSelectListener.onOptionsSelect(mWheel.getValue(), 0, 0, v);
    }
}
