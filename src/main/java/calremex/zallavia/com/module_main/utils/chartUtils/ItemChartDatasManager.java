/*
 * Keeps the state behind one generation chart card: the selected range (day, month, year or
 * total), a separate date for each range, the loaded chart data, and the chosen power types with
 * their line colours. Most getters read the current index, so selectedIndex decides which range's
 * date, strings and colour they return. Stepping with previousTime and nextTime changes only the
 * current range's date. Types are chosen in two stages: selectedType and unSelectedType edit a
 * pending set, confirmTypeSelection commits it and clearTypeSelection rolls it back, while colours
 * move between the types and a shared free pool.
 */
package calremex.zallavia.com.module_main.utils.chartUtils;

import com.blankj.utilcode.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.ListChartData;
import calremex.zallavia.com.module_main.model.entity.chart.ChartDataInfo;
import calremex.zallavia.com.module_main.model.entity.chart.ChartLineColorData;
import calremex.zallavia.com.module_main.model.entity.chart.TypeModel;

public class ItemChartDatasManager {
    /**
     * One date per range index. The constructor fills DAY, MONTH and YEAR with the current time.
     * TOTAL has no entry until getStartTime or getEndTime stores one, so until then
     * getSelectedDate returns null for it.
     */
    private Map<Integer, Date> mDateMap = new HashMap<>();
    /**
     * 发电量数据
     */
    private ListChartData mChartData;
    private ChartDataInfo mChartInfo;

    List<TypeModel> mSelectedTypes = new ArrayList<>();
    List<TypeModel> mEditTypes = new ArrayList<>();
    private List<TypeModel> mPowerTypes;
    /**
     * Used both as the index into mSelectionItemList and as the key in mDateMap, so the constants
     * must follow the order in which the constructor adds the entries.
     */
    private int mSelectedIndex = 0;
    public static final int DAY = 0, MONTH = 1, YEAR = 2, TOTAL = 3;
    /**
     * The first four colours follow the same order as the getThemeColor ranges. Entry 0 is also
     * the single colour returned when no type is selected.
     */
    ChartLineColorData[] lineColors = new ChartLineColorData[]{
            new ChartLineColorData(R.color.green_main, R.drawable.line_fill_0),
            new ChartLineColorData(R.color.red_main, R.drawable.line_fill_1),
            new ChartLineColorData(R.color.yellow_main, R.drawable.line_fill_2),
            new ChartLineColorData(R.color.blue_main, R.drawable.line_fill_3),
            new ChartLineColorData(R.color.black_main_text, R.drawable.line_fill_4),
    };
    /**
     * Colours that no type holds, starting with all five in array order. They are taken from the
     * front and returned at the back, so a freed colour is reused only after the colours that were
     * never taken.
     */
    List<ChartLineColorData> freeColors = new ArrayList<>();

    /**
     * mSelectionItemList is declared below, but field initializers run before this body, so the
     * list already exists here.
     */
    public ItemChartDatasManager() {
        mSelectionItemList.add(new ItemSelection(Fastgo.getContext().getString(R.string.日), "0", "0", Fastgo.getContext().getResources().getString(R.string.当日发电量)));
        mSelectionItemList.add(new ItemSelection(Fastgo.getContext().getString(R.string.月), "1", "1", Fastgo.getContext().getResources().getString(R.string.当月发电量)));
        mSelectionItemList.add(new ItemSelection(Fastgo.getContext().getString(R.string.年), "1", "2", Fastgo.getContext().getResources().getString(R.string.当年发电量)));
        mSelectionItemList.add(new ItemSelection(Fastgo.getContext().getString(R.string.总), "1", "3", Fastgo.getContext().getResources().getString(R.string.累计发电量)));

        mDateMap.put(DAY, new Date());
        mDateMap.put(MONTH, new Date());
        mDateMap.put(YEAR, new Date());
        freeColors.addAll(Arrays.asList(lineColors));
    }

    private List<ItemSelection> mSelectionItemList = new ArrayList<>();

    public List<ItemSelection> getSelectionItemList() {
        return mSelectionItemList;
    }

    /**
     * One range option: its tab title, the strings returned for it by getType and getRange, and
     * the label for its total. The day entry has type "0" and the other three have type "1"; range
     * runs from "0" to "3".
     */
    public class ItemSelection {
        private String title;
        private String type;
        private String range;
        private String totalText;

        ItemSelection(String title, String type, String range, String totalText) {
            this.title = title;
            this.type = type;
            this.range = range;
            this.totalText = totalText;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getRange() {
            return range;
        }

        public String getTotalText() {
            return totalText;
        }
    }

    /**
     * Formats the current range's date at that range's precision: yyyy-MM-dd, yyyy-MM or yyyy.
     * TOTAL, any other index, and a missing date all give "".
     */
    public String getSelectedDateDesc() {
        if (getSelectedDate() == null) return "";
        switch (mSelectedIndex) {
            case DAY: {
                return dateString(mDateMap.get(mSelectedIndex), "yyyy-MM-dd");
            }
            case MONTH: {
                return dateString(mDateMap.get(mSelectedIndex), "yyyy-MM");
            }
            case YEAR: {
                return dateString(mDateMap.get(mSelectedIndex), "yyyy");
            }
            case TOTAL: {

            }
        }
        return "";
    }

    /**
     * A blank or whitespace-only pattern falls back to yyyy-MM-dd. Each call builds a new
     * formatter with the default locale and time zone.
     */
    private String dateString(Date date, String formatStr) {
        SimpleDateFormat format = new SimpleDateFormat(StringUtils.isTrimEmpty(formatStr) ? "yyyy-MM-dd" : formatStr);
        return format.format(date);
    }

    public Date getSelectedDate() {
        return mDateMap.get(mSelectedIndex);
    }

    public void setSelectedDate(Date date) {
        mDateMap.put(mSelectedIndex, date);
    }

    /**
     * Refuses the step, returning false and changing nothing, only when the date falls on 1
     * January 2000. Only the calendar day is compared, so the time of day does not affect the
     * check.
     */
    public boolean previousTime() {
        Calendar c = Calendar.getInstance();
        c.setTime(getSelectedDate());
        if (c.get(Calendar.YEAR) == 2000
                && c.get(Calendar.MONTH) == 0
                && c.get(Calendar.DAY_OF_MONTH) == 1) {
            return false;
        }
        switch (mSelectedIndex) {
            case DAY:
                c.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case MONTH:
                c.add(Calendar.MONTH, -1);
                break;
            case YEAR:
                c.add(Calendar.YEAR, -1);
                break;
        }
        updateDate(c.getTime());
        return true;
    }

    /**
     * Moves the date forward by one unit. The step is refused when the result falls on or after
     * the start of tomorrow, so in DAY mode the user can go up to today but not beyond it.
     */
    public boolean nextTime() {
        Calendar c = Calendar.getInstance();
        c.setTime(getSelectedDate());
        switch (mSelectedIndex) {
            case DAY:
                c.add(Calendar.DAY_OF_MONTH, 1);
                break;
            case MONTH:
                c.add(Calendar.MONTH, 1);
                break;
            case YEAR:
                c.add(Calendar.YEAR, 1);
                break;
        }
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // The limit is the start of tomorrow, so a step onto today's date passes whatever the
        // time of day. It also means a MONTH or YEAR step is refused once the new date reaches tomorrow.
        now.add(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // Example: today is the 15th and the MONTH date is the 20th of last month. One month on
        // gives the 20th, which is not before the 16th at 00:00, so the step is refused.
        if (!c.getTime().before(now.getTime())) {
            return false;
        }
        updateDate(c.getTime());
        return true;
    }

    public void updateDate(Date date) {
        mDateMap.put(mSelectedIndex, date);
    }

    /**
     * There is no range check here. getType and getRange return null, and getTotalText returns "",
     * for an index past the list.
     */
    public void selectedIndex(int index) {
        mSelectedIndex = index;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Returns midnight at the start of the day, at the 1st of the month, or at 1 January of the
     * year. Calendar months count from 0, hence the +1. A range with no date gets today stored
     * first. TOTAL returns null.
     */
    public String getStartTime() {
        Date date = getSelectedDate();
        if (date == null) {
            date = new Date();
            mDateMap.put(mSelectedIndex, date);
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year, month, day;
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        switch (mSelectedIndex) {
            case DAY:
                return String.format("%04d-%02d-%02d 00:00:00", year, month, day);
            case MONTH:
                return String.format("%04d-%02d-01 00:00:00", year, month);
            case YEAR:
                return String.format("%04d-01-01 00:00:00", year);
        }
        return null;
    }

    /**
     * DAY ends inclusively at 23:59:59, while MONTH and YEAR end at the midnight that starts the
     * next period. Example: a December date in year Y gives (Y+1)-01-01 00:00:00, and a May date
     * gives Y-06-01 00:00:00.
     */
    public String getEndTime() {
        Date date = getSelectedDate();
        if (date == null) {
            date = new Date();
            mDateMap.put(mSelectedIndex, date);
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year, month, day;
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        switch (mSelectedIndex) {
            case DAY:
                return String.format("%04d-%02d-%02d 23:59:59", year, month, day);
            case MONTH:
                if (month == 12) {
                    return String.format("%04d-01-01 00:00:00", year + 1);
                }
                return String.format("%04d-%02d-01 00:00:00", year, month + 1);
            case YEAR:
                return String.format("%04d-01-01 00:00:00", year + 1);
        }
        return null;
    }

    public String getType() {
        if (mSelectedIndex < mSelectionItemList.size()) {
            return mSelectionItemList.get(mSelectedIndex).getType();
        }
        return null;
    }

    public String getRange() {
        if (mSelectedIndex < mSelectionItemList.size()) {
            return mSelectionItemList.get(mSelectedIndex).getRange();
        }
        return null;
    }

    /**
     * Returns "" instead of null because the views manager concatenates it into a label.
     */
    public String getTotalText() {
        if (mSelectedIndex < mSelectionItemList.size()) {
            return mSelectionItemList.get(mSelectedIndex).getTotalText();
        }
        return "";
    }

    public void updateChartData(ListChartData bean) {
        mChartData = bean;
    }

    public ListChartData getChartData() {
        return mChartData;
    }

    public ChartDataInfo getChartInfo() {
        return mChartInfo;
    }

    public void setChartInfo(ChartDataInfo chartInfo) {
        mChartInfo = chartInfo;
    }

    public int getThemeColor() {
        switch (mSelectedIndex) {
            case DAY:
                return Fastgo.getContext().getResources().getColor(R.color.green_main);
            case MONTH:
                return Fastgo.getContext().getResources().getColor(R.color.red_main);
            case YEAR:
                return Fastgo.getContext().getResources().getColor(R.color.yellow_main);
            case TOTAL:
                return Fastgo.getContext().getResources().getColor(R.color.blue_main);
            default:
                return Fastgo.getContext().getResources().getColor(R.color.yellow_main);
        }
    }

    public List<TypeModel> getPowerTypes() {
        return mPowerTypes;
    }

    public void setPowerTypes(List<TypeModel> typeModels) {
        mPowerTypes = typeModels;
    }

    public List<TypeModel> getSelectedTypes() {
        return mSelectedTypes;
    }

    /**
     * With nothing selected, returns only the default colour. Otherwise the array is sized to
     * mPowerTypes rather than to the selection, so the slots after the selected types stay null.
     * mPowerTypes must already be set.
     */
    public ChartLineColorData[] getTypeColorData() {
        if (mSelectedTypes == null || mSelectedTypes.size() == 0) {
            return new ChartLineColorData[]{
                    lineColors[0],
            };
        }
        ChartLineColorData[] checkedIDs = new ChartLineColorData[mPowerTypes.size()];
        for (int i = 0; i < mSelectedTypes.size(); i++) {
            checkedIDs[i] = mSelectedTypes.get(i).getColorData();
        }
        return checkedIDs;
    }

    /**
     * Gives the type the colour at the front of the pool. Once all five colours are taken, the
     * type gets no new colour and keeps whatever colour data it already had.
     */
    public void selectedType(TypeModel model) {
        if (model != null && freeColors.size() > 0) {
            model.setColorData(freeColors.get(0));
            freeColors.remove(0);
        }
        model.setSelectEdit(true);
        mSelectedTypes.add(model);
    }

    public void unSelectedType(TypeModel model) {
        if (model.getColorData() != null) {
            freeColors.add(model.getColorData());
            model.setColorData(null);
        }
        model.setSelectEdit(false);
        mSelectedTypes.remove(model);
    }

    /**
     * Each type's pending select-edit flag becomes its selected flag, and the list is rebuilt in
     * mPowerTypes order. Colours stay as selectedType and unSelectedType left them.
     */
    public void confirmTypeSelection() {
        mSelectedTypes.clear();
        for (TypeModel model : mPowerTypes) {
            model.setSelected(model.isSelectEdit());
            if (model.isSelected()) {
                mSelectedTypes.add(model);
            }
        }
    }

    /**
     * Discards pending edits. Uncommitted types return their colour to the pool, every select-edit
     * flag is reset to the committed flag, and the list is rebuilt from the committed types only.
     */
    public void clearTypeSelection() {
        mSelectedTypes.clear();
        for (TypeModel model : mPowerTypes) {
            if (!model.isSelected() && model.getColorData() != null) {
                freeColors.add(model.getColorData());
                model.setColorData(null);
            }
            model.setSelectEdit(model.isSelected());
            if (model.isSelected()) {
                mSelectedTypes.add(model);
            }
        }
        // A committed type may have given up its colour through unSelectedType during the
        // discarded edit, so it takes one back from the pool while any colour remains.
        for (TypeModel model : mSelectedTypes) {
            if (model.getColorData() == null && freeColors.size() > 0) {
                model.setColorData(freeColors.remove(0));
            }
        }
    }

    /**
     * Prefix for bar labels: "yyyy-MM" for MONTH and "yyyy" for YEAR. DAY and TOTAL get null, as
     * does a range with no date yet.
     */
    public String getPreStr() {
        if (getSelectedDate() == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTime(getSelectedDate());
        switch (mSelectedIndex) {
            case DAY:
                break;
            case MONTH:
                return String.format("%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
            case YEAR:
                return String.format("%04d", c.get(Calendar.YEAR));
            case TOTAL:
                break;
        }
        return null;
    }
}
