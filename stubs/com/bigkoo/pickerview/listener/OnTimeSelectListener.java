// Stand-in for Android-PickerView (com.bigkoo.pickerview): told the chosen time when the submit button is pressed (stubs/, not the real library).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
