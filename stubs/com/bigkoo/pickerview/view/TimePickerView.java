// Stand-in for Android-PickerView (com.bigkoo.pickerview): wheels for the shown fields of a date and time, kept inside the allowed range
// (stubs/, not the real library).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] mPickers = new NumberPicker[6];
    private final Calendar mDate = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 6; i++) {
            if (i >= options.type.length || !options.type[i]) continue;
            final String label = i < options.labels.length && options.labels[i] != null ? options.labels[i] : "";
            NumberPicker wheel = addWheel();
            wheel.setFormatter(v -> (v < 10 ? "0" + v : String.valueOf(v)) + label);
            final int field = i;
            wheel.setOnValueChangedListener((p, oldValue, newValue) -> {
                set(field, newValue);
                refresh();
            });
            mPickers[i] = wheel;
        }
        setDate(options.date);
    }

    private int get(int i) {
        return mDate.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    private void set(int i, int value) {
        if (i < 2) {
            int day = mDate.get(Calendar.DAY_OF_MONTH);
            mDate.set(Calendar.DAY_OF_MONTH, 1);
            mDate.set(FIELDS[i], value - (i == 1 ? 1 : 0));
            mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
            return;
        }
        mDate.set(FIELDS[i], value);
    }

    /** Keeps the date inside the range and sets each wheel's bounds and value. */
    private void refresh() {
        Calendar start = mOptions.startDate;
        Calendar end = mOptions.endDate;
        if (start != null && mDate.before(start)) mDate.setTimeInMillis(start.getTimeInMillis());
        if (end != null && mDate.after(end)) mDate.setTimeInMillis(end.getTimeInMillis());
        int minYear = start != null ? start.get(Calendar.YEAR) : 1900;
        int maxYear = end != null ? end.get(Calendar.YEAR) : 2100;
        int[] min = {minYear, 1, 1, 0, 0, 0};
        int[] max = {maxYear, 12, mDate.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = mPickers[i];
            if (wheel == null) continue;
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setValue(get(i));
        }
    }

    public void setDate(Calendar date) {
        mDate.setTimeInMillis(date != null ? date.getTimeInMillis() : System.currentTimeMillis());
        refresh();
    }

    @Override
    protected void onSubmit(View v) {
        if (mOptions.timeSelectListener != null) mOptions.timeSelectListener.onTimeSelect(mDate.getTime(), v);
    }
}
