// Stand-in for CalendarView (com.haibin.calendarview): a month grid (weeks run Sunday to Saturday,
// a fling moves a month, dates outside the range are greyed) where a tap selects the whole week,
// plus a year list; it reports months, years, days and weeks to its listeners
// (stubs/, not the real library).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * show fills 42 cells, starting on the Sunday on or before the 1st, then calls paint, which
 * colours each cell from min, max and selected. A tap in range selects the day, moves to its month
 * if needed, and then tells the select, week and range listeners in that order; a tap out of range
 * is only reported. The year list takes the grid's place, and picking a year reports it and shows
 * that year in the same month. onMonthChange fires only when the shown year or month really
 * changes.
 */
public class CalendarView extends LinearLayout {
    private static final int SELECTED_WEEK = 0xFFD6ECFA;
    private static final int SELECTED_DAY = 0xFF40A4D6;
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private Calendar min = new Calendar(1971, 1, 1);
    private Calendar max = new Calendar(2055, 12, 31);
    private int showYear;
    private int showMonth;
    private Calendar selected;
    private final Calendar[] cells = new Calendar[42];
    private final TextView[] cellViews = new TextView[42];
    private final LinearLayout monthView;
    private final GridView yearView;
    private final GestureDetector gestures;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;
    private OnWeekChangeListener weekChangeListener;
    private OnCalendarSelectListener selectListener;
    private OnCalendarRangeSelectListener rangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthView = new LinearLayout(context);
        monthView.setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int d = java.util.Calendar.SUNDAY; d <= java.util.Calendar.SATURDAY; d++) header.addView(cell(names[d]), weight());
        monthView.addView(header);
        for (int w = 0; w < 6; w++) {
            LinearLayout row = new LinearLayout(context);
            for (int d = 0; d < 7; d++) {
                final int index = w * 7 + d;
                TextView tv = cell("");
                tv.setOnClickListener(v -> onCellClick(cells[index]));
                cellViews[index] = tv;
                row.addView(tv, weight());
            }
            monthView.addView(row);
        }
        yearView = new GridView(context);
        yearView.setNumColumns(3);
        yearView.setVisibility(GONE);
        yearView.setOnItemClickListener((parent, view, position, id) -> {
            int year = min.getYear() + position;
            if (yearChangeListener != null) yearChangeListener.onYearChange(year);
            yearView.setVisibility(GONE);
            monthView.setVisibility(VISIBLE);
            show(year, showMonth);
        });
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(yearView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) < Math.abs(vy)) return false;
                // Months are counted from year 0, so from December 2024 a leftward fling (vx < 0)
                // gives m = 2024*12 + 12, which is January 2025.
                int m = showYear * 12 + showMonth - 1 + (vx < 0 ? 1 : -1);
                int month = m % 12 + 1;
                int year = m / 12;
                // Compares yyyyMM only, so a month that is partly in range can still be shown; a
                // fling from December 2055 to 205601 is refused, because it is above 205512.
                if (year * 100 + month < min.getYear() * 100 + min.getMonth() || year * 100 + month > max.getYear() * 100 + max.getMonth()) return false;
                show(year, month);
                return true;
            }
        });
        fillYears();
        show(getCurYear(), getCurMonth());
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    private static LinearLayout.LayoutParams weight() {
        return new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (monthView.getVisibility() == VISIBLE && gestures.onTouchEvent(ev)) return true;
        return super.dispatchTouchEvent(ev);
    }

    private boolean inRange(Calendar c) {
        return c.key() >= min.key() && c.key() <= max.key();
    }

    private static Calendar of(java.util.Calendar c) {
        return new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static java.util.Calendar toJava(Calendar c) {
        java.util.Calendar j = java.util.Calendar.getInstance();
        j.clear();
        j.set(c.getYear(), c.getMonth() - 1, c.getDay());
        return j;
    }

    /** The seven days, Sunday to Saturday, of the week holding the day. */
    private static List<Calendar> week(Calendar day) {
        java.util.Calendar j = toJava(day);
        j.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - j.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(of(j));
            j.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private void show(int year, int month) {
        boolean changed = year != showYear || month != showMonth;
        showYear = year;
        showMonth = month;
        java.util.Calendar j = toJava(new Calendar(year, month, 1));
        j.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - j.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 42; i++) {
            cells[i] = of(j);
            j.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        paint();
        if (changed && monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }

    private void paint() {
        List<Calendar> week = selected == null ? new ArrayList<>() : week(selected);
        for (int i = 0; i < 42; i++) {
            Calendar c = cells[i];
            TextView tv = cellViews[i];
            tv.setText(String.valueOf(c.getDay()));
            boolean current = c.getMonth() == showMonth;
            tv.setTextColor(!inRange(c) ? Color.LTGRAY : current ? Color.BLACK : Color.GRAY);
            tv.setBackgroundColor(c.equals(selected) ? SELECTED_DAY : week.contains(c) ? SELECTED_WEEK : Color.TRANSPARENT);
        }
    }

    private void onCellClick(Calendar c) {
        if (!inRange(c)) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(c);
            if (rangeListener != null) {
                rangeListener.onCalendarSelectOutOfRange(c);
                rangeListener.onSelectOutOfRange(c, c.key() < min.key());
            }
            return;
        }
        selected = c;
        if (c.getYear() != showYear || c.getMonth() != showMonth) {
            show(c.getYear(), c.getMonth());
        } else {
            paint();
        }
        List<Calendar> week = week(c);
        // isClick is always true here, because only a tap reaches this point.
        if (selectListener != null) selectListener.onCalendarSelect(c, true);
        if (weekChangeListener != null) weekChangeListener.onWeekChange(week);
        if (rangeListener != null) rangeListener.onWeekRangeSelect(c, week.get(0), week.get(6));
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        min = new Calendar(minYear, minMonth, minDay);
        max = new Calendar(maxYear, maxMonth, maxDay);
        fillYears();
        paint();
    }

    private void fillYears() {
        List<String> years = new ArrayList<>();
        for (int y = min.getYear(); y <= max.getYear(); y++) years.add(String.valueOf(y));
        yearView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, years));
    }

    public void scrollToCurrent() {
        show(getCurYear(), getCurMonth());
    }

    public void scrollToCalendar(int year, int month, int day) {
        show(year, month);
    }

    /** Selects the day (and so its week) without telling the listeners. */
    public void setSelectCalendar(Calendar calendar) {
        selected = calendar == null ? null : new Calendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        paint();
    }

    public void setSelectCalendar(int year, int month, int day) {
        setSelectCalendar(new Calendar(year, month, day));
    }

    /** Swaps the month grid for the list of years in range, starting near the given year. */
    public void showYearSelectLayout(int year) {
        monthView.setVisibility(GONE);
        yearView.setVisibility(VISIBLE);
        yearView.setSelection(Math.max(0, year - min.getYear()));
    }

    public void closeYearSelectLayout() {
        yearView.setVisibility(GONE);
        monthView.setVisibility(VISIBLE);
    }

    public boolean isYearSelectLayoutVisible() {
        return yearView.getVisibility() == VISIBLE;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        /** Single-day range selection; this stand-in selects weeks and reports onWeekRangeSelect. */
        default void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
        }

        /** The tapped day and the Sunday and Saturday of its week. */
        void onWeekRangeSelect(Calendar selectCalendar, Calendar startCalendar, Calendar endCalendar);
    }
}
