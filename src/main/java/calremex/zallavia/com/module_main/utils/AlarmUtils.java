/*
 * Builds the rows of the alarm filter panel, maps alarm level codes to colors and icons, and turns
 * per-level alarm counts into chart slices and legend rows with a total. translateFilterData
 * rebuilds the caller's list in place as header rows of type 1, each followed by its content, so
 * list order is panel order. translateLevelStatistic calls colorWithLevel and iconIdWithLevel once
 * for each level.
 */
package calremex.zallavia.com.module_main.utils;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.LevelEntity;
import calremex.zallavia.com.module_main.model.entity.ListPlant;
import calremex.zallavia.com.module_main.model.entity.PerData;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmFilterEntity;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmLevel;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmManager;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmStatus;

public class AlarmUtils {
    /**
     * Shared formatter that renders filter dates as year-month-day with no time part.
     */
    static final SimpleDateFormat sdfShow = new SimpleDateFormat("yyyy-MM-dd");

    // 筛选项类型：1 标题，2 等级，3 时间，4 电站，5 设备
    public static void translateFilterData(List<AlarmFilterEntity> data, AlarmManager manager, List<ListPlant> list, int checkedPlant, long plantSid, List<AlarmLevel> levels, int checkedLevel, boolean showTime, Date begin, Date end) {
        // A null list is left alone; otherwise its old rows are dropped so repeated calls never
        // duplicate them.
        if (data == null) return;
        data.clear();
        data.add(new AlarmFilterEntity(1, Fastgo.getContext().getString(R.string.等级)));
        // Only the level at index checkedLevel is selected, so an out-of-range index such as -1
        // clears every selection. With no levels, only the header row is added.
        if (levels != null && levels.size() > 0) {
            for (int i = 0; i < levels.size(); i++) {
                levels.get(i).setSelected(i == checkedLevel);
            }
            data.add(new AlarmFilterEntity(2, levels));
        }
        data.add(new AlarmFilterEntity(1, Fastgo.getContext().getString(R.string.电站)));
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ListPlant plant = list.get(i);
                AlarmFilterEntity entity = new AlarmFilterEntity(4, plant.getStationName());
                entity.setIndex(i);
                // A plant is selected only when both position and station id match. For example,
                // checkedPlant 2 with plantSid 55 selects row 2 only if that row's id is 55.
                if (plant.getStationId() == plantSid && i == checkedPlant) {
                    entity.setSelected(true);
                }
                data.add(entity);
            }
        }

        if (showTime) {
            data.add(new AlarmFilterEntity(1, Fastgo.getContext().getString(R.string.时间)));
            Map<String, String> time = new HashMap<>();
            // A missing begin or end date leaves out its "start" or "end" key rather than storing
            // null.
            if (begin != null) time.put("start", sdfShow.format(begin));
            if (end != null) time.put("end", sdfShow.format(end));
            data.add(new AlarmFilterEntity(3, time));
        }
        data.add(new AlarmFilterEntity(1, Fastgo.getContext().getString(R.string.设备)));
        data.add(new AlarmFilterEntity(5, manager));
    }

    public static int colorWithLevel(int level) {
        // Only the remainder modulo 8 matters, so level 9 gets the same red as level 1. A result
        // of 0 means no color, and callers must test for it.
        switch (level % 8) {
            case 1:
                return R.color.red_main;
            case 2:
                return R.color.yellow_main;
            default:
                return 0;
        }
    }

    public static int iconIdWithLevel(int level) {
        switch (level % 8) {
            case 1:
                return 0;
            case 2:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * levels must not be null. Each level yields a legend row and a chart slice whose value and
     * label are its count. A color of 0 is passed on as 0 rather than resolved. Counts are summed,
     * so 3, 5 and 0 give 8, and add passes through unchanged.
     */
    public static AlarmStatus translateLevelStatistic(List<AlarmLevel> levels, boolean add) {
        int count = 0;
        List<LevelEntity> levelList = new ArrayList<>();
        List<PerData> perDataList = new ArrayList<>();
        for (int i = 0; i < levels.size(); i++) {
            AlarmLevel level = levels.get(i);
            int color = colorWithLevel(level.getEventLevelCode());
            int icon = AlarmUtils.iconIdWithLevel(level.getEventLevelCode());
            LevelEntity levelEntity = new LevelEntity(icon, color, level.getEventLevelName(), level.getCount());
            levelList.add(levelEntity);


            PerData p1 = new PerData((float) level.getCount(), String.valueOf(level.getCount()), color == 0 ? 0 : ContextCompat.getColor(Fastgo.getContext(), color));
            perDataList.add(p1);
            count += level.getCount();
        }
        return new AlarmStatus(perDataList, levelList, count, add);
    }
}
