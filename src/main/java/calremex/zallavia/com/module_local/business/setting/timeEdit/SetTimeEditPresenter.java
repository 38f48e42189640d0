/*
 * Edits the device's charge and discharge time periods. initData takes a register block from
 * DataMgr, setUpTimeSet decodes its points into mTimeSetData, setUpData merges both kinds of
 * period into one ordered list mTimeList, and translate wraps that list into mData for the view.
 * The view's click, add, delete and type-change calls change mTimeList and the counters chargeNum
 * and dischargeNum, then re-run translate and redisplay. save encodes the list back into register
 * values and sends a single Modbus write. The shared DataMgr editing flag is set on edits and
 * cleared on reload or on a successful save, so bus refreshes do not overwrite unsaved changes.
 */
package calremex.zallavia.com.module_local.business.setting.timeEdit;

import com.blankj.utilcode.util.StringUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.FragmentScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.ChargePeriod;
import calremex.zallavia.com.module_local.model.entity.ChargeTime;
import calremex.zallavia.com.module_local.model.entity.Cmd;
import calremex.zallavia.com.module_local.model.entity.ModbusResponse;
import calremex.zallavia.com.module_local.model.entity.TimeSet;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.entity.YKBlockPoint;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListTimeSettingEntity;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;

@FragmentScope
public class SetTimeEditPresenter extends SetTimeEditContract.Presenter {


    /**
     * Periods in display order, with charges and discharges mixed. View positions index straight
     * into this list, because mData only adds one trailing entry after these.
     */
    private List<ChargePeriod> mTimeList;
    private List<ListTimeSettingEntity> mData;
    /**
     * Decoded block contents. The object is reused across reloads, and save rebuilds its period
     * lists from mTimeList.
     */
    private TimeSet mTimeSetData;

    @Inject
    APPModel mModel;
    /**
     * Not injected: it is set in attachView and cleared in detachView, so view calls are only
     * valid while attached.
     */
    SetTimeEditContract.View mView;

    @Inject
    public SetTimeEditPresenter() {

    }

    @Override
    public void attachView(SetTimeEditContract.View view) {
        mView = view;
        // Registration lets updateData receive the device-setting bus events.
        RxBus.get().register(this);
    }

    @Override
    public void detachView() {
        // Unregistering before clearing the view means no later bus event reaches initData, which
        // calls the view.
        RxBus.get().unregister(this);
        mView = null;
        mModel.destroy();
    }

    private YKBlock mTimeBlock;

    @Override
    void initData() {
        mTimeBlock = DataMgr.getInstance().getTimeBlock();
        // Without a block the method returns before showing anything, so the view keeps whatever
        // it showed before.
        if (mTimeBlock == null) {
            return;
        }
        setUpData();
        mView.showData(mData);
    }

    /**
     * Runs on each device-setting event, but reloads only while DataMgr's editing flag is false,
     * so a refresh never replaces times the user is changing.
     */
    @Subscribe(tags = {@Tag("event_code_device_setting")})
    public void updateData(Object object) {
        // 正在编辑时不刷新
        if (!DataMgr.getInstance().isEditChargeDischargeTime())
            initData();
    }

    /**
     * mTimeSetData 赋值
     */
    void setUpTimeSet() {
        // Counts are reset to 0 and limits to 6 before the scan, so a block lacking count points
        // keeps these defaults and yields empty period lists.
        if (mTimeSetData == null) {
            mTimeSetData = new TimeSet();
        }
        mTimeSetData.setChargeNum(0);
        mTimeSetData.setMaxChargeNum(6);
        mTimeSetData.setDischargeNum(0);
        mTimeSetData.setMaxDisChargeNum(6);
        mTimeSetData.setChargeTimes(new ArrayList<ChargePeriod>());
        mTimeSetData.setDischargeTimes(new ArrayList<ChargePeriod>());

        // Count points must come before the time points of the same kind, because each time point
        // is checked against a list size that only its count point sets.
        for (YKBlockPoint point : mTimeBlock.getPointList()) {

            if ("chargeCount".equals(point.getUserDefined2())) {
                int chargeCount = 0;
                if (!StringUtils.isTrimEmpty(point.getValue())) {
                    // An empty value means a count of 0; a non-numeric value makes
                    // Integer.parseInt throw NumberFormatException.
                    chargeCount = Integer.parseInt(point.getValue());
                }
                mTimeSetData.setChargeNum(chargeCount);
                for (int i = 0; i < chargeCount; i++) {
                    mTimeSetData.getChargeTimes().add(new ChargePeriod());
                }
                mTimeSetData.setMaxChargeNum(6);
                if (StringUtils.isTrimEmpty(point.getRangeData())) {
                    continue;
                }
                // Only the upper bound of the range is used; for example "0-6" sets the maximum to
                // 6.
                String[] range = point.getRangeData().split("-");
                if (range.length != 2) {
                    return;
                }
                Integer max = Integer.parseInt(range[1]);
                mTimeSetData.setMaxChargeNum(max);
            } else if ("disChargeCount".equals(point.getUserDefined2())) {
                int disChargeCount = 0;
                if (!StringUtils.isTrimEmpty(point.getValue())) {
                    disChargeCount = Integer.parseInt(point.getValue());
                }
                mTimeSetData.setDischargeNum(disChargeCount);
                for (int i = 0; i < disChargeCount; i++) {
                    mTimeSetData.getDischargeTimes().add(new ChargePeriod());
                }
                mTimeSetData.setMaxDisChargeNum(6);
                if (StringUtils.isTrimEmpty(point.getRangeData())) {
                    continue;
                }
                String[] range = point.getRangeData().split("-");
                if (range.length != 2) {
                    return;
                }
                Integer max = Integer.parseInt(range[1]);
                mTimeSetData.setMaxDisChargeNum(max);

            } else if ("charge".equals(point.getUserDefined1())) {
                // userDefined2 is a 1-based register number within the kind. An odd number is the
                // start and an even number the end of period (index-1)/2, so 3 and 4 are the start
                // and end of the second period. Numbers above twice the count are skipped.
                int index = Integer.parseInt(point.getUserDefined2());
                if (index > mTimeSetData.getChargeTimes().size() * 2) {
                    continue;
                }

                int hour = 0;
                int minute = 0;
                if (!StringUtils.isTrimEmpty(point.getValue())) {
                    Integer integer = Integer.parseInt(point.getValue());
                    // The value packs the hour in the high byte and the minute in the low byte;
                    // for example 2078 = 0x081E decodes to 08:30.
                    hour = (0xff00 & integer) >> 8;
                    minute = (0xff & integer);
                }
                ChargePeriod chargePeriod = mTimeSetData.getChargeTimes().get((index - 1) / 2);
                if (index % 2 == 0) {
                    chargePeriod.setEndTime(hour, minute);
                } else {
                    chargePeriod.setStartTime(hour, minute);
                }
            } else if ("disCharge".equals(point.getUserDefined1())) {
                // Same pairing and decoding as for charge points, applied to the discharge list.
                int index = Integer.parseInt(point.getUserDefined2());
                if (index > mTimeSetData.getDischargeTimes().size() * 2) {
                    continue;
                }

                int hour = 0;
                int minute = 0;
                if (!StringUtils.isTrimEmpty(point.getValue())) {
                    Integer integer = Integer.parseInt(point.getValue());
                    hour = (0xff00 & integer) >> 8;
                    minute = (0xff & integer);
                }
                ChargePeriod chargePeriod = mTimeSetData.getDischargeTimes().get((index - 1) / 2);
                if (index % 2 == 0) {
                    chargePeriod.setEndTime(hour, minute);
                } else {
                    chargePeriod.setStartTime(hour, minute);
                }
            }
        }
    }

    /**
     * Number of charge and discharge entries in mTimeList. setUpData recounts them, and each add,
     * delete or type change keeps them in step; the edit methods cap each at 6.
     */
    private int chargeNum = 0;
    private int dischargeNum = 0;

    /**
     * 设置mData
     */
    void setUpData() {
        setUpTimeSet();

        // A reload discards edit state, so updateData may refresh again until the next edit.
        DataMgr.getInstance().setEditChargeDischargeTime(false);

        if (mTimeList == null)
            mTimeList = new ArrayList<>();
        else
            mTimeList.clear();
        chargeNum = 0;
        for (int i = 0; i < mTimeSetData.getChargeTimes().size(); i++) {
            ChargePeriod charge = mTimeSetData.getChargeTimes().get(i);
            // A period without a start or end time (its registers were absent or skipped) is left
            // out and not counted.
            if (charge.getStartTime() == null || charge.getEndTime() == null) {
                continue;
            }
            charge.setType(ChargePeriod.ChargeType.Charge);
            mTimeList.add(charge);
            chargeNum++;
        }

        dischargeNum = 0;
        // findIndex makes each discharge's scan start after the previous insertion point, so
        // discharges keep their source order among the charges.
        int findIndex = -1;
        for (int i = 0; i < mTimeSetData.getDischargeTimes().size(); i++) {
            ChargePeriod disCharge = mTimeSetData.getDischargeTimes().get(i);
            if (disCharge.getStartTime() == null || disCharge.getEndTime() == null) {
                continue;
            }
            disCharge.setType(ChargePeriod.ChargeType.DisCharge);
            int find = -1;
            // Each discharge goes before the first later entry whose start its end isLesser than.
            // Example with two charges: at j=0 neither test fires, at j=1 isLesser is true, so the
            // discharge is inserted at position 1.
            for (int j = findIndex + 1; j < mTimeList.size(); j++) {
                ChargePeriod period = mTimeList.get(j);
                if (disCharge.getEndTime().isLesser(period.getStartTime())) {
                    find = j;
                    findIndex = j;
                    break;
                }
                // If the discharge's start is not isGreater than this entry's end, the periods
                // overlap; find becomes -2, and the discharge is dropped and not counted.
                if (!disCharge.getStartTime().isGreater(period.getEndTime())) {
                    // 时段重叠，舍弃这个时段
                    find = -2;
                    break;
                }
            }
            if (find >= 0) {
                mTimeList.add(find, disCharge);
                dischargeNum++;
            } else if (find == -1) {
                mTimeList.add(disCharge);
                findIndex = mTimeList.size();
                dischargeNum++;
            }
        }

        translate();
    }

    void translate() {
        if (mData == null)
            mData = new ArrayList<>();
        else
            mData.clear();

        // Indexes are renumbered from 1 on every call, so displayed numbers follow positions after
        // inserts and deletes.
        for (int i = 0; i < mTimeList.size(); i++) {
            mTimeList.get(i).setIndex(i + 1);
            mData.add(new ListTimeSettingEntity(1, mTimeList.get(i)));
        }

        // One type-2 entry with no period always closes the list, so mData is never empty, even
        // with no periods.
        mData.add(new ListTimeSettingEntity(2, null));
    }


    /**
     * Position in mTimeList of the period being edited, -1 until a time click. timeType is 1 for
     * the start, 2 for the end and 0 before any click.
     */
    private int mSelectedPosition = -1;
    private int timeType = 0;

    @Override
    void startTimeClick(int position) {
        DataMgr.getInstance().setEditChargeDischargeTime(true);
        mSelectedPosition = position;
        timeType = 1;
        mView.showTimeSelection();
    }

    @Override
    void endTimeClick(int position) {
        DataMgr.getInstance().setEditChargeDischargeTime(true);
        mSelectedPosition = position;
        timeType = 2;
        mView.showTimeSelection();
    }

    @Override
    String isValueTime(ChargeTime chargeTime) {
        if (timeType == 1) {
            if (mSelectedPosition > 0 && !chargeTime.isGreater(mTimeList.get(mSelectedPosition - 1).getEndTime())) {
                return Fastgo.getContext().getString(R.string.时段重叠);
            }
            if (!chargeTime.isLesser(mTimeList.get(mSelectedPosition).getEndTime())) {
                return Fastgo.getContext().getString(R.string.开始时间早于结束时间);
            }
        } else if (timeType == 2) {
            if (mSelectedPosition < mTimeList.size() - 1 && !chargeTime.isLesser(mTimeList.get(mSelectedPosition + 1).getStartTime())) {
                return Fastgo.getContext().getString(R.string.时段重叠);
            }
            if (!chargeTime.isGreater(mTimeList.get(mSelectedPosition).getStartTime())) {
                return Fastgo.getContext().getString(R.string.结束时间晚于开始时间);
            }
        }
        return null;
    }

    @Override
    void updateTime(ChargeTime chargeTime) {
        DataMgr.getInstance().setEditChargeDischargeTime(true);
        // Relies on mSelectedPosition and timeType from the last click. Any timeType other than 1
        // writes the end time.
        ChargePeriod chargePeriod = mTimeList.get(mSelectedPosition);
        if (timeType == 1) {
            chargePeriod.setStartTime(chargeTime.getHour(), chargeTime.getMinute());
        } else {
            chargePeriod.setEndTime(chargeTime.getHour(), chargeTime.getMinute());
        }
        translate();
        mView.showData(mData);
    }

    /**
     * 在指定时段之后新增一个时段
     *
     * @param position
     */
    @Override
    void itemAdd(int position) {
        // The limit of 6 is fixed here and is not the maximum read into mTimeSetData.
        if (chargeNum >= 6 && dischargeNum >= 6) {
            mView.errorTip(Fastgo.getContext().getString(R.string.时段上限));
            return;
        }
        DataMgr.getInstance().setEditChargeDischargeTime(true);
        ChargePeriod chargePeriod = mTimeList.get(position);

        // An end at 23:58 or 23:59 leaves no room for a start and an end minute after it.
        if (chargePeriod.getEndTime().getHour() == 23 && chargePeriod.getEndTime().getMinute() > 57) {
            mView.errorTip(Fastgo.getContext().getString(R.string.无法新增时段));
            return;
        }

        int newEndHour;
        int newEndMinute;
        if (position < mTimeList.size() - 1) {
            ChargeTime endTime = chargePeriod.getEndTime();
            ChargeTime nextStartTime = mTimeList.get(position + 1).getStartTime();
            // The new period needs at least two free minutes before the next start. End 10:20 with
            // next start 10:22 is rejected because 20 > 19. End 10:18 yields 10:19–10:21. End
            // 09:58 with next start 10:00 is rejected by the cross-hour test because 58 > 57.
            if ((endTime.getHour() == nextStartTime.getHour() && endTime.getMinute() > nextStartTime.getMinute() - 3) ||
                    (endTime.getHour() == nextStartTime.getHour() - 1 && endTime.getMinute() > nextStartTime.getMinute() + 60 - 3)) {
                mView.errorTip(Fastgo.getContext().getString(R.string.无法新增时段));
                return;
            }
            // The new end is one minute before the next start, borrowing an hour at :00; for
            // example 10:00 gives 09:59.
            newEndMinute = nextStartTime.getMinute() - 1;
            if (newEndMinute != -1) {
                newEndHour = nextStartTime.getHour();
            } else {
                newEndHour = nextStartTime.getHour() - 1;
                newEndMinute = 59;
            }
        } else {
            newEndHour = 23;
            newEndMinute = 59;
        }
        // The new start is one minute after the current end, with 60 rolling into the next hour.
        // Ends after 23:57 were rejected, so the hour stays at 23 or below.
        int newStartMinute = chargePeriod.getEndTime().getMinute() + 1;
        int newStartHour = chargePeriod.getEndTime().getHour();
        if (newStartMinute == 60) {
            newStartHour++;
            newStartMinute = 0;
        }

        ChargePeriod.ChargeType chargeType;
        // Charge is chosen unless charges are already at 6; the guard above ensures at least one
        // kind has room.
        if (chargeNum >= 6) {
            chargeType = ChargePeriod.ChargeType.DisCharge;
            dischargeNum++;
        } else {
            chargeType = ChargePeriod.ChargeType.Charge;
            chargeNum++;
        }

        ChargePeriod newPeriod = new ChargePeriod(newStartHour, newStartMinute, newEndHour, newEndMinute, chargeType);

        mTimeList.add(position + 1, newPeriod);
        translate();
        mView.showData(mData);
    }

    @Override
    void itemDelete(int position) {
        DataMgr.getInstance().setEditChargeDischargeTime(true);
        // Any type other than Charge is counted as discharge.
        if (mTimeList.get(position).getType() == ChargePeriod.ChargeType.Charge)
            chargeNum--;
        else
            dischargeNum--;

        mTimeList.remove(position);
        translate();
        mView.showData(mData);
    }

    @Override
    String changeTimeType(int position, ChargePeriod.ChargeType type) {
        ChargePeriod chargePeriod = mTimeList.get(position);
        if (chargePeriod.getType() == type) {
            // 一样的不处理
            return null;
        }
        if (type == ChargePeriod.ChargeType.Charge) {
            if (chargeNum >= 6) {
                return Fastgo.getContext().getString(R.string.时段上限);
            }
            chargeNum++;
            dischargeNum--;
        } else {
            if (dischargeNum >= 6) {
                return Fastgo.getContext().getString(R.string.时段上限);
            }
            dischargeNum++;
            chargeNum--;
        }
        // The editing flag is set only after the checks pass, so a rejected change does not block
        // refreshes.
        DataMgr.getInstance().setEditChargeDischargeTime(true);
        chargePeriod.setType(type);
        translate();
        mView.showData(mData);
        return null;
    }

    @Override
    String addNew() {
        int startHour = 0;
        int startMinute = 0;
        if (chargeNum >= 6 && dischargeNum >= 6) {
            return Fastgo.getContext().getString(R.string.时段上限);
        }

        DataMgr.getInstance().setEditChargeDischargeTime(true);

        // With an empty list the new period covers 00:00–23:59; otherwise it runs from one minute
        // after the last end to 23:59.
        if (mTimeList.size() > 0) {
            ChargePeriod chargePeriod = mTimeList.get(mTimeList.size() - 1);
            if (chargePeriod.getEndTime().getHour() == 23 && chargePeriod.getEndTime().getMinute() > 57) {
                return Fastgo.getContext().getString(R.string.无法新增时段);
            }
            startHour = chargePeriod.getEndTime().getHour();
            startMinute = chargePeriod.getEndTime().getMinute() + 1;
            if (startMinute == 60) {
                startHour++;
                startMinute = 0;
            }
        }

        ChargePeriod.ChargeType chargeType;
        if (chargeNum >= 6) {
            chargeType = ChargePeriod.ChargeType.DisCharge;
            dischargeNum++;
        } else {
            chargeType = ChargePeriod.ChargeType.Charge;
            chargeNum++;
        }

        ChargePeriod newPeriod = new ChargePeriod(startHour, startMinute, 23, 59, chargeType);
        mTimeList.add(newPeriod);
        translate();
        mView.showData(mData);
        return null;
    }

    @Override
    void save() {
        mTimeSetData.setChargeNum(chargeNum);
        mTimeSetData.setDischargeNum(dischargeNum);
        // Lists are rebuilt in display order, so each kind's periods are numbered in the order the
        // user sees them.
        mTimeSetData.getChargeTimes().clear();
        mTimeSetData.getDischargeTimes().clear();
        for (ChargePeriod period : mTimeList) {
            if (period.getType() == ChargePeriod.ChargeType.Charge) {
                mTimeSetData.getChargeTimes().add(period);
            } else {
                mTimeSetData.getDischargeTimes().add(period);
            }
        }

        // One value per register: the n-th point fills the n-th slot, points past regCount are
        // ignored, and points matching no case leave 0.
        int[] input = new int[mTimeBlock.getRegCount()];
        int index = 0;
        for (YKBlockPoint point : mTimeBlock.getPointList()) {
            if (index >= mTimeBlock.getRegCount()) {
                break;
            }
            if ("chargeCount".equals(point.getUserDefined2())) {
                input[index] = mTimeSetData.getChargeNum();
            } else if ("disChargeCount".equals(point.getUserDefined2())) {
                input[index] = mTimeSetData.getDischargeNum();
            } else if ("charge".equals(point.getUserDefined1()) || "disCharge".equals(point.getUserDefined1())) {
                int num = Integer.parseInt(point.getUserDefined2());
                ChargePeriod period;
                if ("charge".equals(point.getUserDefined1())) {
                    // Registers beyond the current count are written as 0, and the point's stored
                    // value is set to "0" to match.
                    if (num > mTimeSetData.getChargeNum() * 2) {
                        point.setValue("0");
                        input[index] = 0;
                        index = index + 1;
                        continue;
                    }
                    period = mTimeSetData.getChargeTimes().get((num - 1) / 2);
                } else {
                    if (num > mTimeSetData.getDischargeNum() * 2) {
                        point.setValue("0");
                        input[index] = 0;
                        index = index + 1;
                        continue;
                    }
                    period = mTimeSetData.getDischargeTimes().get((num - 1) / 2);
                }
                ChargeTime chargeTime;
                if (num % 2 == 1) {
                    chargeTime = period.getStartTime();
                } else {
                    chargeTime = period.getEndTime();
                }
                // This encoding is the inverse of the decoding in setUpTimeSet; for example 08:30
                // becomes (8 << 8) | 30 = 2078.
                input[index] = (chargeTime.getHour() << 8) | chargeTime.getMinute();
            }
            index = index + 1;
        }

        // The write spans addr through addr + regCount - 1; for example addr 100 with 25 registers
        // covers 100..124.
        String msg = Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(), (int) mTimeBlock.getAddr(), (int) mTimeBlock.getAddr() + mTimeBlock.getRegCount() - 1, input);
        mModel.getRemoteModel().fdbg_set(msg, new Consumer<ModbusResponse>() {
            @Override
            public void accept(ModbusResponse modbusResponse) throws Exception {
                // Waiting stops on every outcome. The editing flag is cleared only on success, so
                // after a failed write the edits are not overwritten by a refresh.
                mView.stopWaiting();
                if (modbusResponse.isSuccess()) {
                    DataMgr.getInstance().setEditChargeDischargeTime(false);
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
}
