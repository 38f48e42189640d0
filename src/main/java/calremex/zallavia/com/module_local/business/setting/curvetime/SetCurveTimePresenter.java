/*
 * Edits up to eight daily time periods of a device's curve setting, each carrying an active (kW)
 * and a reactive (kvar) value, and writes them back as one register block. configData reads the
 * block from DataMgr into mTimeEntities. The add, insert, delete, time and value edits change that
 * list, and translate flattens it into view rows after each change. commit packs the list into
 * registers and sends one write command through the remote model. The DataMgr edit flag is set by
 * every edit and cleared only after a successful write, and it stops device-setting events from
 * reloading the block over unsaved changes.
 */
package calremex.zallavia.com.module_local.business.setting.curvetime;

import com.blankj.utilcode.util.StringUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.FragmentScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.Cmd;
import calremex.zallavia.com.module_local.model.entity.CurveTimeEntity;
import calremex.zallavia.com.module_local.model.entity.ModbusResponse;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.entity.YKBlockPoint;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListCurveTimeSettingEntity;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;

@FragmentScope
public class SetCurveTimePresenter extends SetCurveTimeContract.Presenter {
    @Inject
    APPModel mModel;
    SetCurveTimeContract.View mView;

    /**
     * Tracks the size of mTimeEntities, so add, insert and delete change both together; add finds
     * the last period by this count.
     */
    private int mCurveTimeCount = 0;
    /**
     * Tells updateTime which end of a period to set; startTimeClick or endTimeClick must set it
     * before the picked time arrives.
     */
    private int mSelectedTimeType = 0;
    private final static int TYPE_START_TIME = 0x1,
                TYPE_END_TIME = 0x2;


    /**
     * Periods in time order, kept strictly non-overlapping by the checks in insert and updateTime.
     */
    private List<CurveTimeEntity> mTimeEntities;
    /**
     * Flattened rows for the view, reused and refilled on each translate call.
     */
    private List<ListCurveTimeSettingEntity> mDatas;
    @Inject
    public SetCurveTimePresenter() {
    }

    /**
     * Block last read from DataMgr: point 0 holds the count, points 1 to 16 hold start/end pairs,
     * and points 17 to 32 hold active/reactive pairs.
     */
    YKBlock mCurveTimeBlock;

    @Override
    public void attachView(SetCurveTimeContract.View view) {
        mView = view;
        // Subscribes updateData to device-setting events for as long as the view is attached.
        RxBus.get().register(this);
    }

    @Override
    public void detachView() {
        // Unregistering before clearing mView keeps an event from reaching configData once the
        // view is gone.
        RxBus.get().unregister(this);
        mView = null;
        mModel.destroy();
    }


    /**
     * Reloads on each device-setting event unless the user has unsaved edits, which a reload would
     * overwrite.
     */
    @Subscribe(tags = {@Tag("event_code_device_setting")})
    public void updateData(Object tag) {
        if (!DataMgr.getInstance().isEditCurveTime()) {
            configData();
        }
    }

    @Override
    void configData() {
        mCurveTimeBlock = DataMgr.getInstance().getYkCurveTimeBlock();

        // Nothing loaded yet, so the current list and view stay as they are.
        if (mCurveTimeBlock == null) return;
        YKBlockPoint countPoint = mCurveTimeBlock.getPointList().get(0);
        try {
            // A non-numeric count returns early, leaving the previous periods and count untouched.
            mCurveTimeCount = Integer.parseInt(countPoint.getValue());
        } catch (NumberFormatException e) {
            return;
        }

        if (mTimeEntities != null) {
            mTimeEntities.clear();
        } else {
            mTimeEntities = new ArrayList<>();
        }

        // Zero periods still refreshes the view, which then shows only the trailing row.
        if (mCurveTimeCount == 0) {
            translate();
            return;
        }
        if (mCurveTimeCount > 8) {
            mCurveTimeCount = 8;   //最多8个时段
        }
        // Period k (from 0) uses i = 2k+1, with start at i, end at i+1, active at i+16 and
        // reactive at i+17. Example: the first period reads points 1, 2, 17 and 18, and the eighth
        // reads 15, 16, 31 and 32.
        for (int i=1; i<mCurveTimeCount*2+1;i+=2) {
            YKBlockPoint startPoint = mCurveTimeBlock.getPointList().get(i);
            YKBlockPoint endPoint = mCurveTimeBlock.getPointList().get(i + 1);

            CurveTimeEntity.CurveTimeItem activeItem = new CurveTimeEntity.CurveTimeItem(),
                                            reactiveItem = new CurveTimeEntity.CurveTimeItem();
            YKBlockPoint activePoint = mCurveTimeBlock.getPointList().get(i + 16),
                    reactivePoint = mCurveTimeBlock.getPointList().get(i + 17);

            activeItem.setTypeName("有功");
            activeItem.setUnit("kW");
            activeItem.setVal(activePoint.getValue());

            reactiveItem.setTypeName("无功");
            reactiveItem.setVal(reactivePoint.getValue());
            reactiveItem.setUnit("kvar");

            List<CurveTimeEntity.CurveTimeItem> items = new ArrayList<>();
            items.add(activeItem);
            items.add(reactiveItem);

            // Each time point packs the hour in the high byte and the minute in the low byte; an
            // empty point gives an empty time string.
            CurveTimeEntity oneEntity = new CurveTimeEntity(StringUtils.isTrimEmpty(startPoint.getValue())?"" :
                    timeStr(Integer.parseInt(startPoint.getValue())),
                    StringUtils.isTrimEmpty(endPoint.getValue())?"" : timeStr(Integer.parseInt(endPoint.getValue())),
                    "", items);

            mTimeEntities.add(oneEntity);
        }

        translate();
    }

    @Override
    void itemDelete(int listIndex) {
        DataMgr.getInstance().setEditCurveTime(true);
        // Count and list shrink together; translate then renumbers the remaining period titles.
        mCurveTimeCount --;

        mTimeEntities.remove(listIndex);
        translate();
    }

    /**
     * Inserts a new period just after listIndex, filling the gap before the next period, or
     * appends through add when listIndex is the last period.
     */
    @Override
    void insert(int listIndex) {
        if (mCurveTimeCount >= 8) {
            mView.errorTip(Fastgo.getContext().getString(R.string.无法新增时段));
            return;
        }
        CurveTimeEntity selectedEntity = mTimeEntities.get(listIndex);
        if (listIndex < mTimeEntities.size()- 1) {
            CurveTimeEntity nextEntity = mTimeEntities.get(listIndex + 1);
            // The gap is measured in minutes of the day, so it holds across an hour boundary. A
            // gap below 3 leaves no room for a period with at least one minute on each side.
            if (minutesOfDay(nextEntity.getBeginTime()) - minutesOfDay(selectedEntity.getEndTime()) < 3) {
                mView.errorTip(Fastgo.getContext().getString(R.string.无法新增时段));
                return;
            }

            CurveTimeEntity.CurveTimeItem activeItem = new CurveTimeEntity.CurveTimeItem(),
                    reactiveItem = new CurveTimeEntity.CurveTimeItem();
            activeItem.setTypeName("有功");
            activeItem.setVal("0.0");
            activeItem.setUnit("kW");

            reactiveItem.setTypeName("无功");
            reactiveItem.setVal("0.0");
            reactiveItem.setUnit("kvar");

            List<CurveTimeEntity.CurveTimeItem> items = new ArrayList<>();
            items.add(activeItem);
            items.add(reactiveItem);

            // The new period starts one minute after the selected end and ends one minute before
            // the next begin. Example: end 08:30 and next begin 08:33 give 08:31 to 08:32.
            CurveTimeEntity entity = new CurveTimeEntity(nextOrUpTime(selectedEntity.getEndTime(), true),
                    nextOrUpTime(nextEntity.getBeginTime(), false), "", items);

            mTimeEntities.add(listIndex + 1, entity);
            DataMgr.getInstance().setEditCurveTime(true);
            mCurveTimeCount++;
            translate();
        } else {
            // An end of 23:58 or 23:59 (2358, 2359) leaves no minute for a new period before
            // 23:59; an end of 23:57 lets add append 23:58 to 23:59.
            if (timeValue(selectedEntity.getEndTime()) > 2357) {
                mView.errorTip(Fastgo.getContext().getString(R.string.无法新增时段));
                return;
            }
            add();
        }
    }

    @Override
    void add() {
        if (mCurveTimeCount >= 8) {
            mView.errorTip(Fastgo.getContext().getString(R.string.无法新增时段));
            return;
        }
        if (mCurveTimeCount == 0) {
            CurveTimeEntity.CurveTimeItem activeItem = new CurveTimeEntity.CurveTimeItem(),
                    reactiveItem = new CurveTimeEntity.CurveTimeItem();
            activeItem.setTypeName("有功");
            activeItem.setVal("0.0");
            activeItem.setUnit("kW");

            reactiveItem.setTypeName("无功");
            reactiveItem.setVal("0.0");
            reactiveItem.setUnit("kvar");

            List<CurveTimeEntity.CurveTimeItem> items = new ArrayList<>();
            items.add(activeItem);
            items.add(reactiveItem);

            // With no periods yet, the first one covers the whole day.
            CurveTimeEntity entity = new CurveTimeEntity("00:00", "23:59", "", items);
            mTimeEntities.add(entity);
        } else {
            // Takes the last period by count, which depends on the count matching the list size.
            CurveTimeEntity lastEntity = mTimeEntities.get(mCurveTimeCount - 1);
            if (timeValue(lastEntity.getEndTime()) > 2357) {
                mView.errorTip(Fastgo.getContext().getString(R.string.无法新增时段));
                return;
            }

            CurveTimeEntity.CurveTimeItem activeItem = new CurveTimeEntity.CurveTimeItem(),
                    reactiveItem = new CurveTimeEntity.CurveTimeItem();
            activeItem.setTypeName("有功");
            activeItem.setVal("0.0");
            activeItem.setUnit("kW");

            reactiveItem.setTypeName("无功");
            reactiveItem.setVal("0.0");
            reactiveItem.setUnit("kvar");

            List<CurveTimeEntity.CurveTimeItem> items = new ArrayList<>();
            items.add(activeItem);
            items.add(reactiveItem);

            // The appended period runs from one minute past the last end up to 23:59.
            CurveTimeEntity entity = new CurveTimeEntity(nextOrUpTime(lastEntity.getEndTime(), true),
                    "23:59", "", items);
            mTimeEntities.add(entity);
        }
        DataMgr.getInstance().setEditCurveTime(true);
        mCurveTimeCount ++;
        translate();
    }

    @Override
    void commit() {
        // Register image of the whole block in the layout configData reads: index 0 is the count,
        // then time pairs, then value pairs 16 slots further on.
        int[] regAddrs = new int[mCurveTimeBlock.getRegCount()];
        regAddrs[0] = mCurveTimeCount;

        int valIndex = 1;
        for (CurveTimeEntity entity: mTimeEntities) {
            // Hour goes into the high byte: 08:30 becomes 8<<8 | 30 = 2078.
            regAddrs[valIndex] = (hour(entity.getBeginTime()) << 8 | minute(entity.getBeginTime()));
            regAddrs[valIndex + 1] = (hour(entity.getEndTime()) << 8 | minute(entity.getEndTime()));

            for (int i=0; i<entity.getItems().size(); i++) {
                // Values are stored in tenths, and the int cast truncates toward zero, so 12.5
                // becomes 125 and 12.57 also becomes 125.
                double realValue = Double.parseDouble(entity.getItems().get(i).getVal()) * 10.0d;

                regAddrs[valIndex + i + 16] = (int) realValue;

                // valIndex moves to the next time pair only after the last item, so item i of the
                // current period lands at valIndex+16+i.
                if (i == entity.getItems().size() - 1) {
                    valIndex += 2;
                }
            }
        }

        // Slots past the used periods, up to eight, are written as explicit zeros in both the time
        // and value ranges.
        if (mCurveTimeCount < 8) {
            int remain = 8 - mCurveTimeCount;
            for (int i=0; i<remain; i++) {  //无效时段设置为0
                regAddrs[valIndex] = 0;
                regAddrs[valIndex + 1] = 0;

                for (int last=0; last<2; last++){
                    regAddrs[valIndex + last + 16] = 0;

                    if (last == 1) {
                        valIndex += 2;
                    }
                }
            }
        }

        // Writes from the block's first register to addr + regCount - 1 in one command.
        String command = Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(), (int) mCurveTimeBlock.getAddr(),
                          ((int) mCurveTimeBlock.getAddr()) + mCurveTimeBlock.getRegCount() -1, regAddrs);

        mModel.getRemoteModel().fdbg_set(command, new Consumer<ModbusResponse>() {
            @Override
            public void accept(ModbusResponse modbusResponse) throws Exception {
                // The waiting state ends on both the success and the error path.
                mView.stopWaiting();
                if (modbusResponse.isSuccess()) {
                    // Only a successful write clears the edit flag, which lets device events
                    // reload the block again.
                    DataMgr.getInstance().setEditCurveTime(false);
                    XToast.success(Fastgo.getContext().getString(R.string.设置成功));
                } else {
                    XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
            }
        });
    }

    /**
     * Expects "HH:mm"; an empty time gives 0, as in timeValue, and a malformed time throws here.
     */
    int hour(String time) {
        if (StringUtils.isTrimEmpty(time)) return 0;
        List<String> parts = Arrays.asList(time.split(":"));
        return Integer.parseInt(parts.get(0));
    }
    /**
     * Parses like hour but returns the part after the colon.
     */
    int minute(String time) {
        if (StringUtils.isTrimEmpty(time)) return 0;
        List<String> parts = Arrays.asList(time.split(":"));
        return Integer.parseInt(parts.get(1));
    }

    /**
     * Records which end is being edited before the picker opens, because updateTime reads it when
     * the picked time comes back.
     */
    @Override
    void startTimeClick(int index) {
        DataMgr.getInstance().setEditCurveTime(true);
        mSelectedTimeType = TYPE_START_TIME;
        mView.showTimeSelection(index);
    }

    @Override
    void endTimeClick(int index) {
        DataMgr.getInstance().setEditCurveTime(true);
        mSelectedTimeType = TYPE_END_TIME;
        mView.showTimeSelection(index);
    }

    /**
     * Item whose value is being entered; checkInput and checkFormat read its register type and
     * range, so subValItemClick must run before them.
     */
    CurveTimeEntity.CurveTimeItem mSelectedTimeItem;
    @Override
    void subValItemClick(int valIndex, int itemIndex) {
        CurveTimeEntity entity = mTimeEntities.get(valIndex);
        mSelectedTimeItem = entity.getItems().get(itemIndex);
        // The input label is the period title and type name, followed by the unit in parentheses,
        // such as "(kW)".
        mView.toInput(mSelectedTimeItem.getTitleName() + mSelectedTimeItem.getTypeName() + "("
                + mSelectedTimeItem.getUnit() +")", mSelectedTimeItem.getVal(), 1, true, valIndex, itemIndex);
    }

    @Override
    String checkInput(String val) {
        if (StringUtils.isTrimEmpty(val)) {
            return Fastgo.getContext().getString(R.string.不为空);
        }

        if (mSelectedTimeItem != null) {
            // Register types 1 to 6 allow 3, 4, 5, 6, 10 or 11 integer digits; any other type, or
            // no selected item, accepts any non-empty value.
            int regType = Integer.parseInt(mSelectedTimeItem.getRegType());
            switch (regType) {
                case 0x01:
                    return checkFormat(val, 3);
                case 0x02:
                    return checkFormat(val, 4);
                case 0x03:
                    return checkFormat(val, 5);
                case 0x04:
                    return checkFormat(val, 6);
                case 0x05:
                    return checkFormat(val, 10);
                case 0x06:
                    return checkFormat(val, 11);
                default:
                    break;
            }

        }
        return null;
    }

    @Override
    void editValue(String realVal, int valIndex, int itemIndex) {
        DataMgr.getInstance().setEditCurveTime(true);
        CurveTimeEntity entity = mTimeEntities.get(valIndex);
        CurveTimeEntity.CurveTimeItem item = entity.getItems().get(itemIndex);

        item.setVal(realVal);

        translate();
    }

    /**
     * Returns null when val is accepted, otherwise an error message. The pattern accepts an
     * optional minus sign, then digits with an optional decimal part.
     */
    String checkFormat(String val, int integerLimit) {
        String trim = val.trim();

        String regex = "^([-]?+(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*)|([0-9]+\\.[0-9]*))|[0])$";

        if (trim.matches(regex)) {
            // The integer part is cut from val before trimming; more characters than integerLimit
            // counts as out of range.
            String integerPart = val.contains(".") ? val.split("\\.")[0] : val;
            if (integerPart.length() > integerLimit) {
                return Fastgo.getContext().getString(R.string.超出设置范围) +
                        ", " + Fastgo.getContext().getString(R.string.有效范围是) + mSelectedTimeItem.getRangeData();
            }

            // A missing range, or one without a dash, skips the range check.
            if (StringUtils.isTrimEmpty(mSelectedTimeItem.getRangeData())) return null;
            if (!mSelectedTimeItem.getRangeData().contains("-")) return null;

            String[] splits = mSelectedTimeItem.getRangeData().split("-");

            String min= "",
                    max = "";

            // Splitting on dashes separates signs from the separator: "0-100" gives min 0 and max
            // 100; "-50-50" gives ["", "50", "50"], so min -50 and max 50; "-100--10" gives ["",
            // "100", "", "10"], so min -100 and max -10. Any other shape skips the check.
            switch (splits.length) {
                case 2:
                    min = splits[0];
                    max = splits[1];
                    break;
                case 3:
                    if (StringUtils.isTrimEmpty(splits[0])) {
                        min = "-" + splits[1];
                        max = splits[2];
                    } else {
                        return null;
                    }
                    break;
                case 4:
                    if (StringUtils.isTrimEmpty(splits[0]) && StringUtils.isTrimEmpty(splits[2])) {
                        min = "-" + splits[1];
                        max = "-" + splits[3];
                    } else {
                        return null;
                    }
                    break;
                default: return null;
            }

            // A bound that fails the number pattern also skips the range check.
            if (StringUtils.isTrimEmpty(min) ||
                    !min.matches(regex)) return null;

            if (StringUtils.isTrimEmpty(max) ||
                    !max.matches(regex)) return null;

            double minVal = Double.valueOf(min);
            double maxVal = Double.valueOf(max);
            double inputVal = Double.valueOf(val.trim());

            // Both bounds are inclusive.
            if (inputVal < minVal || inputVal > maxVal) {
                return Fastgo.getContext().getString(R.string.超出设置范围) +
                        ", " + Fastgo.getContext().getString(R.string.有效范围是) + mSelectedTimeItem.getRangeData();
            } else {
                return null;
            }
        } else {
            return Fastgo.getContext().getString(R.string.格式错误);
        }
    }

    /**
     * Rebuilds the rows from mTimeEntities: one type-1 header per period, one type-2 row per item,
     * and one type-3 row at the end. Titles are numbered from 1 on every call, so they follow
     * inserts and deletes.
     */
    void translate() {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }
        for (int i=0; i<mTimeEntities.size(); i++) {
            CurveTimeEntity entity = mTimeEntities.get(i);

            entity.setCurveTitle(Fastgo.getContext().getString(R.string.时段) + (i+1));

            mDatas.add(new ListCurveTimeSettingEntity(1, entity));
            for (int j=0; j<entity.getItems().size(); j++) {
                CurveTimeEntity.CurveTimeItem item= entity.getItems().get(j);
                item.setTitleName(Fastgo.getContext().getString(R.string.时段) + (i+1));

                mDatas.add(new ListCurveTimeSettingEntity(2, item));
            }
        }
        mDatas.add(new ListCurveTimeSettingEntity(3, null));

        mView.showData(mDatas);
    }

    /**
     * Applies a picked time to the start or end chosen by the last click. It rejects the time
     * unless the period stays non-empty and lies strictly between its neighbours, comparing times
     * as HHmm integers, so 08:30 is 830.
     */
    @Override
    void updateTime(String time, int mIndex) {
        int timeVal = timeValue(time);

        final CurveTimeEntity entity = mTimeEntities.get(mIndex);
        if (mSelectedTimeType == TYPE_START_TIME) {
            // The first period has nothing before it, so only its own end bounds the start.
            if (mIndex == 0) {
                if (timeVal >= timeValue(entity.getEndTime())) {
                    mView.errorTip("开始时间不能大于结束时间");
                    return;
                }
            } else {
                CurveTimeEntity beforeEntity = mTimeEntities.get(mIndex - 1);
                // A start equal to the previous end counts as overlap, so adjacent periods never
                // share a minute.
                if (timeVal <= timeValue(beforeEntity.getEndTime())) {
                    mView.errorTip(Fastgo.getContext().getString(R.string.时段重叠));
                    return;
                } else if (timeVal >= timeValue(entity.getEndTime())) {
                    mView.errorTip("开始时间不能大于结束时间");
                    return;
                }
            }

            entity.setBeginTime(time);
        } else {
            // The last period has nothing after it, so only its own begin bounds the end.
            if (mIndex == mTimeEntities.size() -1) {
                if (timeVal <= timeValue(entity.getBeginTime())) {
                    mView.errorTip("结束时间不能小于开始时间");
                    return;
                }
            } else {
                CurveTimeEntity afterEntity = mTimeEntities.get(mIndex + 1);
                if (timeVal <= timeValue(entity.getBeginTime())) {
                    mView.errorTip("结束时间不能小于开始时间");
                    return;
                } else if (timeVal >= timeValue(afterEntity.getBeginTime())) {
                    mView.errorTip(Fastgo.getContext().getString(R.string.时段重叠));
                    return;
                }
            }

            entity.setEndTime(time);
        }
        translate();
    }

    /**
     *
     * @param integer 原始值
     * @return 转换后形式为08:00
     */
    String timeStr(Integer integer) {
        // Example: 0x081E (2078) gives hour 8 and minute 30, which formats as "08:30".
        final int hour = (integer & 0xFF00)>>8,
                  minute = integer & 0x00FF;
        return (hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour)) + ":" +
               (minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute));
    }


    /**
     *
     * @param hour  小时
     * @param minute 分钟
     * @return 形式为08:00
     */
    @Override
    String timeRealValue(int hour, int minute) {
        return (hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour))
                +":" +
               (minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute));
    }

    /**
     * Turns "08:30" into 830, and an empty time into 0. Numeric order matches time order because
     * minutes stay below 100.
     */
    Integer timeValue(String fullTime) {
        String val = fullTime.replaceAll(":", "");
        if (StringUtils.isTrimEmpty(val)) return 0;

        return Integer.parseInt(val);
    }

    /**
     * Converts HHmm to minutes since midnight: 830 gives 8*60+30 = 510, so differences stay
     * correct across an hour boundary.
     */
    private int minutesOfDay(String fullTime) {
        int val = timeValue(fullTime);
        return val / 100 * 60 + val % 100;
    }

    /**
     * Shifts a time by one minute, forward when next is true and back otherwise, carrying across
     * the hour: "08:59" forward gives "09:00", and "09:00" back gives "08:59".
     */
    String nextOrUpTime(String time, boolean next) {
        List<String> sets = Arrays.asList(time.split(":"));
        int hour = Integer.parseInt(sets.get(0)),
            minute = Integer.parseInt(sets.get(1));

        if (next) {
            if (minute >= 59) {
                hour ++;
                minute = 0;
            } else {
                minute ++;
            }
        } else {
            if (minute == 0) {
                hour --;
                minute = 59;
            } else {
                minute --;
            }
        }

        return (hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour))
                + ":" +
                (minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute));
    }
}
