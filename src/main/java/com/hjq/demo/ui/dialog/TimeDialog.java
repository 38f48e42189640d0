/*
 * Lets the user pick hour, minute and second on three wheel columns, preset to the current time.
 * Each column gets a zero-based two-digit list from column(), so a wheel position equals the value
 * it shows. The setters therefore scroll to a clamped value used as a position, and confirm
 * reports positions directly as hour, minute and second. setTime parses text and feeds the same
 * setters.
 */
package com.hjq.demo.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.manager.PickerLayoutManager;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *    desc   : 时间选择框：时、分、秒三列
 */
public final class TimeDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final RecyclerView hourView;
        private final RecyclerView minuteView;
        private final RecyclerView secondView;

        private final PickerLayoutManager hourManager;
        private final PickerLayoutManager minuteManager;
        private final PickerLayoutManager secondManager;

        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.time_dialog);
            setTitle(R.string.time_title);

            hourView = findViewById(R.id.rv_time_hour);
            minuteView = findViewById(R.id.rv_time_minute);
            secondView = findViewById(R.id.rv_time_second);
            // The upper bounds are inclusive: 23 gives 24 entries and 59 gives 60.
            hourManager = column(context, hourView, 23);
            minuteManager = column(context, minuteView, 59);
            secondManager = column(context, secondView, 59);

            Calendar calendar = Calendar.getInstance();
            // HOUR_OF_DAY runs from 0 to 23, matching the hour list.
            setHour(calendar.get(Calendar.HOUR_OF_DAY));
            setMinute(calendar.get(Calendar.MINUTE));
            setSecond(calendar.get(Calendar.SECOND));
        }

        private PickerLayoutManager column(Context context, RecyclerView view, int max) {
            PickerTextAdapter adapter = new PickerTextAdapter(context);
            // Every list starts at 0 with two digits, which is what lets positions stand for
            // values elsewhere in this builder.
            adapter.setData(PickerTextAdapterKt.pickerTexts(0, max, 2));
            PickerLayoutManager manager = new PickerLayoutManager.Builder(context).build();
            view.setLayoutManager(manager);
            view.setAdapter(adapter);
            return manager;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        /** 不选择秒数 */
        public Builder setIgnoreSecond() {
            // Only hides the column: confirm still reads secondManager, so the seconds preset by
            // the constructor or setTime are still reported.
            secondView.setVisibility(View.GONE);
            return this;
        }

        /** 时间：HHmmss、HH:mm:ss 或 HH:mm，其他格式忽略 */
        public Builder setTime(String time) {
            if (time == null) {
                return this;
            }
            // Anchored at both ends, so any extra text rejects the whole string. 1230 gives 12 and
            // 30 and leaves the seconds unchanged, and 12:30:45 sets all three. A single-digit
            // part such as 9:30 does not match.
            Matcher matcher = Pattern.compile("^(\\d{2}):?(\\d{2}):?(\\d{2})?$").matcher(time);
            if (matcher.find()) {
                setHour(Integer.parseInt(matcher.group(1)));
                setMinute(Integer.parseInt(matcher.group(2)));
                // group(3) is null when the seconds were left out.
                if (matcher.group(3) != null) {
                    setSecond(Integer.parseInt(matcher.group(3)));
                }
            }
            return this;
        }

        public Builder setHour(int hour) {
            // Clamped rather than rejected: 25 scrolls to 23 and -1 scrolls to 0.
            hourView.scrollToPosition(Math.max(0, Math.min(hour, 23)));
            return this;
        }

        public Builder setMinute(int minute) {
            minuteView.scrollToPosition(Math.max(0, Math.min(minute, 59)));
            return this;
        }

        public Builder setSecond(int second) {
            secondView.scrollToPosition(Math.max(0, Math.min(second, 59)));
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (listener != null) {
                    // The positions are the values themselves because every list starts at 0.
                    listener.onSelected(getDialog(), hourManager.getPickedPosition(),
                            minuteManager.getPickedPosition(), secondManager.getPickedPosition());
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 选择完时间后回调
         */
        void onSelected(BaseDialog dialog, int hour, int minute, int second);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
