/*
 * Loads a device's stored record block for a chosen month or year and hands the parsed values to
 * the view. loadData writes the wanted date to a device register. Two seconds later a handler
 * message triggers checkYearStatus or checkDayStatus, which read back a check point. Only if the
 * device reports the same date does loadSysData read the record block, which fillData decodes into
 * YCPoint values. These are collected in mPointDatas and shown by reloadData. mLoadSeq,
 * mSelectedDate and mChoiceType are shared by every step, so each step works on the latest load
 * and callbacks of an older load stop early.
 */
package calremex.zallavia.com.module_local.business.record.recordchargedischarge;

import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.Cmd;
import calremex.zallavia.com.module_local.model.entity.ModbusResponse;
import calremex.zallavia.com.module_local.model.entity.RequestPoint;
import calremex.zallavia.com.module_local.model.entity.YCPoint;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;
import calremex.zallavia.com.module_local.protocol.requestManager.RequestMgr;
import calremex.zallavia.com.module_local.util.ByteUtils;

@ActivityScope
public class ChargeDischargeRecordPresenter extends ChargeDischargeRecordContract.Presenter {
    @Inject
    APPModel mModel;
    ChargeDischargeRecordContract.View mView;

    /**
     * 0 selects the month view and 1 the year view; reloadData uses it to decide whether the shown
     * list is cut to the days of the month.
     */
    private int mChoiceType;
    /**
     * The date whose year (and month) is written to the device and later compared with what the
     * check point reports.
     */
    private Date mSelectedDate;
    /**
     * A single list that is cleared in place at the start of each load; setYCNormalValue appends
     * to it in the order points are decoded.
     */
    private List<YCPoint> mPointDatas;
    /**
     * Counts loads, so callbacks of an earlier load can tell that a newer load has started.
     */
    private int mLoadSeq;

    @Inject
    public ChargeDischargeRecordPresenter() {
    }


    @Override
    public void attachView(ChargeDischargeRecordContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // Drops any pending check message so handleMessage cannot start a read after the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
        mView = null;
        mModel.destroy();
    }

    @Override
    void loadData(Date date, int choiceType) {
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        // A check message still queued from an earlier load would otherwise fire and read the
        // wrong check point.
        handler.removeCallbacksAndMessages(null);
        // Each write, check and read callback of this load captures this value and compares it
        // with mLoadSeq before touching the view.
        final int seq = ++mLoadSeq;
        if (mPointDatas != null) {
            mPointDatas.clear();
        } else {
            mPointDatas = new ArrayList<>();
        }
        // Shows the now empty list while the device is being queried.
        mView.showData(mPointDatas);

        mSelectedDate = date;
        mChoiceType = choiceType;
        switch (choiceType) {
            case 0:
                // Month view: write year and month, then poll the day-record check point
                RequestPoint requestPoint = RequestMgr.getInstance().getChargeDischargeDayWrite();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mSelectedDate);
                // The year and month are formatted and parsed back to ints; for March 2024
                // intValues becomes {2024, 3} and any further registers stay 0. The write point
                // needs at least two registers.
                String year = String.format("%04d", calendar.get(Calendar.YEAR));
                String month = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
                int[] intValues = new int[requestPoint.getRegCount()];
                try {
                    int intwlv = Integer.parseInt(year);
                    int intyf = Integer.parseInt(month);
                    intValues[0] = intwlv;
                    intValues[1] = intyf;
                } catch (NumberFormatException e) {
                    XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                    return;
                }
                // The write spans registers addr through addr + regCount - 1; for example addr 100
                // with regCount 3 covers 100 to 102.
                String cmd = Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(), requestPoint.getAddr(),
                        requestPoint.getAddr() + requestPoint.getRegCount() - 1, intValues);
                mModel.getRemoteModel().fdbg_set(cmd, new Consumer<ModbusResponse>() {
                    @Override
                    public void accept(ModbusResponse modbusResponse) throws Exception {
                        // A response for a load that has since been replaced is ignored.
                        if (seq != mLoadSeq) {
                            return;
                        }
                        if (modbusResponse.isSuccess()) {
                            // what = 1 routes to the month check in handleMessage after a
                            // two-second delay.
                            Message msg = Message.obtain();
                            msg.what = 1;
                            handler.sendMessageDelayed(msg, 2 * 1000);
                        } else {
                            mView.stopWaiting();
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
                break;
            case 1:
                // Year view: write the year, then poll the year-record check point
                requestPoint = RequestMgr.getInstance().getChargeDischargeYearWrite();
                calendar = Calendar.getInstance();
                calendar.setTime(mSelectedDate);
                year = String.format("%04d", calendar.get(Calendar.YEAR));
                // A single register is written with the year, for example 2023.
                mModel.getRemoteModel().fdbg_set(
                        Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(), requestPoint.getAddr(), Integer.valueOf(year.trim())),
                        new Consumer<ModbusResponse>() {
                            @Override
                            public void accept(ModbusResponse modbusResponse) throws Exception {
                                if (seq != mLoadSeq) {
                                    return;
                                }
                                if (modbusResponse.isSuccess()) {
                                    Message msg = Message.obtain();
                                    // what = 0 routes to the year check in handleMessage.
                                    msg.what = 0;
                                    handler.sendMessageDelayed(msg, 2 * 1000);
                                } else {
                                    mView.stopWaiting();
                                    XToast.error(Fastgo.getContext().getString(R.string.加载失败));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.stopWaiting();
                                XToast.error(Fastgo.getContext().getString(R.string.加载失败));
                            }
                        });
                break;
            default:
                break;
        }

    }


    /**
     * This handler is created with the no-argument constructor, so it is bound to the looper of
     * the thread that builds the presenter. detachView and each new load remove messages that are
     * still queued.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 0 follows a year write and 1 follows a month write, matching the codes set in
            // loadData.
            if (msg.what == 0) {
                RequestPoint requestPointRead = RequestMgr.getInstance().getChargeDischargeYearCheck();
                checkYearStatus(requestPointRead);
            } else if (msg.what == 1) {
                RequestPoint requestPointRead = RequestMgr.getInstance().getChargeDischargeDayCheck();
                checkDayStatus(requestPointRead);
            }
        }
    };

    /**
     * Reads the year check point and continues to the year record read only when its first two
     * bytes, decoded by ByteUtils.bytes2Int, equal the selected year; for example selected 2023
     * but reported 2022 ends the load with a failure toast. The response needs at least two bytes.
     */
    void checkYearStatus(final RequestPoint requestPointRead) {
        // The sequence is taken when the read starts. This belongs to the current load because
        // loadData removes queued messages of older loads.
        final int seq = mLoadSeq;
        mModel.getRemoteModel().fdbg(
                Cmd.newReadCmd(LocalUserManager.getDeviceAddress(), requestPointRead.getFuncode(), requestPointRead.getAddr(), requestPointRead.getRegCount()),
                new Consumer<ModbusResponse>() {
                    @Override
                    public void accept(ModbusResponse modbusResponse) throws Exception {
                        if (seq != mLoadSeq) {
                            return;
                        }
                        if (modbusResponse.isSuccess()) {
                            byte[] yearBytes = new byte[2];
                            System.arraycopy(modbusResponse.getBytesDat(), 0, yearBytes, 0, 2);
                            int year = ByteUtils.bytes2Int(yearBytes);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(mSelectedDate);
                            int selectedYear = calendar.get(Calendar.YEAR);
                            if (year == selectedYear) {
                                RequestPoint requestPoint = RequestMgr.getInstance().getChargeDischargeYearRead();
                                loadSysData(requestPoint);
                            } else {
                                mView.stopWaiting();
                                XToast.error(Fastgo.getContext().getString(R.string.加载失败));
                            }
                        } else {
                            mView.stopWaiting();
                            XToast.error(Fastgo.getContext().getString(R.string.加载失败));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.stopWaiting();
                        XToast.error(Fastgo.getContext().getString(R.string.加载失败));
                    }
                });
    }

    /**
     * Reads the month check point: bytes 0 to 1 hold the year (held in d) and bytes 2 to 3 hold
     * the month. Both must match mSelectedDate, as for March 2024 with d = 2024 and m = 3, before
     * the month record read starts. The response needs at least four bytes.
     */
    void checkDayStatus(final RequestPoint requestPointRead) {
        final int seq = mLoadSeq;
        mModel.getRemoteModel().fdbg(
                Cmd.newReadCmd(LocalUserManager.getDeviceAddress(), requestPointRead.getFuncode(), requestPointRead.getAddr(), requestPointRead.getRegCount()),
                new Consumer<ModbusResponse>() {
                    @Override
                    public void accept(ModbusResponse modbusResponse) throws Exception {
                        if (seq != mLoadSeq) {
                            return;
                        }
                        if (modbusResponse.isSuccess()) {
                            byte[] yearBytes = new byte[2];
                            byte[] montBytes = new byte[2];
                            System.arraycopy(modbusResponse.getBytesDat(), 0, yearBytes, 0, 2);
                            System.arraycopy(modbusResponse.getBytesDat(), 2, montBytes, 0, 2);
                            int d = ByteUtils.bytes2Int(yearBytes);
                            int m = ByteUtils.bytes2Int(montBytes);

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(mSelectedDate);

                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH) + 1;
                            if (d == year && m == month) {
                                RequestPoint requestPoint = RequestMgr.getInstance().getChargeDischargeDayRead();
                                loadSysData(requestPoint);
                            } else {
                                mView.stopWaiting();
                                XToast.error(Fastgo.getContext().getString(R.string.加载失败));
                            }
                        } else {
                            mView.stopWaiting();
                            XToast.error(Fastgo.getContext().getString(R.string.加载失败));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.stopWaiting();
                        XToast.error(Fastgo.getContext().getString(R.string.加载失败));
                    }
                });
    }

    /**
     * Reads the whole record block described by loadPoint and passes the block's start address to
     * fillData, which maps each register to a YCPoint.
     */
    void loadSysData(final RequestPoint loadPoint) {
        final int seq = mLoadSeq;
        mModel.getRemoteModel().fdbg(
                Cmd.newReadCmd(LocalUserManager.getDeviceAddress(), loadPoint.getFuncode(), loadPoint.getAddr(), loadPoint.getRegCount()),
                new Consumer<ModbusResponse>() {
                    @Override
                    public void accept(ModbusResponse modbusResponse) throws Exception {
                        if (seq != mLoadSeq) {
                            return;
                        }
                        if (modbusResponse.isSuccess()) {
                            // The address goes through a string and is parsed back to a Double in
                            // fillData. A lookup in the YcMap only matches a Double key of equal
                            // value.
                            fillData(modbusResponse, "" + loadPoint.getAddr());
                        } else {
                            mView.stopWaiting();
                            XToast.error(Fastgo.getContext().getString(R.string.加载失败));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.stopWaiting();
                        XToast.error(Fastgo.getContext().getString(R.string.加载失败));
                    }
                });
    }

    /**
     * Walks the response with two cursors in step: index counts bytes and addr counts registers,
     * with two bytes per register. Types 3 and 4 use one register (bytes2Int and bytes2SignedInt),
     * types 5 and 6 use two (bytes2Long and bytes2SignedLong), and type 9 takes a byte length from
     * its parameters. For example, 6 bytes from addr 100, with 100 of type 3 and 101 of type 5,
     * move index 0 to 2 to 6 and addr 100 to 101 to 103. Then 6 >= 6 calls reloadData. On an empty
     * response the loop body never runs and reloadData is not called.
     */
    void fillData(ModbusResponse modbusResponse, String loadAddr) {
        Double addr = Double.parseDouble(loadAddr);
        int index = 0;
        while (index < modbusResponse.getBytesDat().length) {
            YCPoint ycPoint = DataMgr.getInstance().getYcMap().get(addr);
            // An address with no YCPoint skips one register and adds nothing to the list.
            if (ycPoint == null) {
                index += 2;
                addr += 1;
                if (index >= modbusResponse.getBytesDat().length) {
                    reloadData();
                }
                continue;
            }
            switch (ycPoint.getRegType()) {
                case 3:
                    byte[] regdata = new byte[2];
                    // The copy length is capped by the bytes left after index, so a point that
                    // runs past the end is truncated.
                    System.arraycopy(modbusResponse.getBytesDat(), index, regdata, 0, regdata.length > modbusResponse.getBytesDat().length - index ? modbusResponse.getBytesDat().length - index : regdata.length);
                    // The raw register value is scaled by the point's ratio before being stored.
                    setYCValue(ycPoint, Long.valueOf(ByteUtils.bytes2Int(regdata)));
                    addr += 1;
                    index += 2;
                    // reloadData runs only when the cursor lands exactly on or past the end.
                    if (index >= modbusResponse.getBytesDat().length) {
                        reloadData();
                    }
                    break;
                case 4:
                    regdata = new byte[2];
                    System.arraycopy(modbusResponse.getBytesDat(), index, regdata, 0, regdata.length > modbusResponse.getBytesDat().length - index ? modbusResponse.getBytesDat().length - index : regdata.length);
                    setYCValue(ycPoint, Long.valueOf(ByteUtils.bytes2SignedInt(regdata)));
                    addr += 1;
                    index += 2;
                    if (index >= modbusResponse.getBytesDat().length) {
                        reloadData();
                    }
                    break;
                case 5:
                    regdata = new byte[4];
                    System.arraycopy(modbusResponse.getBytesDat(), index, regdata, 0, regdata.length > modbusResponse.getBytesDat().length - index ? modbusResponse.getBytesDat().length - index : regdata.length);
                    // A four-byte value uses two registers, so addr moves by 2 while index moves
                    // by 4.
                    setYCValue(ycPoint, Long.valueOf(ByteUtils.bytes2Long(regdata)));
                    addr += 2;
                    index += 4;
                    if (index >= modbusResponse.getBytesDat().length) {
                        reloadData();
                    }
                    break;
                case 6:
                    regdata = new byte[4];
                    System.arraycopy(modbusResponse.getBytesDat(), index, regdata, 0, regdata.length > modbusResponse.getBytesDat().length - index ? modbusResponse.getBytesDat().length - index : regdata.length);
                    setYCValue(ycPoint, Long.valueOf(ByteUtils.bytes2SignedLong(regdata)));
                    addr += 2;
                    index += 4;
                    if (index >= modbusResponse.getBytesDat().length) {
                        reloadData();
                    }
                    break;
                case 9:
                    // The point is only decoded when regParam has exactly two comma-separated
                    // fields. The first field is the byte length, so a first field of 16 reads 16
                    // bytes and moves addr by 8 registers.
                    String[] ddParams = ycPoint.getRegParam().split(",");
                    if (ddParams.length == 2) {
                        int regCount = Integer.parseInt(ddParams[0]);
                        byte[] btStringValue = new byte[regCount];
                        byte[] srcBytes = modbusResponse.getBytesDat();
                        // The copy is limited to the bytes left after index. Any rest of
                        // btStringValue stays zero, while the cursors still move by the full
                        // length.
                        regCount = btStringValue.length > srcBytes.length - index ? srcBytes.length - index : btStringValue.length;
                        System.arraycopy(srcBytes, index, btStringValue, 0, regCount);
                        String value = ByteUtils.bytes2String(btStringValue).trim();
                        setYCNormalValue(ycPoint, value);
                        addr += btStringValue.length / 2;
                        index += btStringValue.length;
                        if (index >= modbusResponse.getBytesDat().length) {
                            reloadData();
                        }
                    }
                    break;
                // A register type with no case here is skipped as one register and its value is
                // not stored.
                default:
                    addr += 1;
                    index += 2;
                    if (index >= modbusResponse.getBytesDat().length) {
                        reloadData();
                    }
                    break;
            }
        }
    }

    /**
     * The year view shows every collected point. The month view shows the first dayCount() * 2
     * points, two per day, so April shows 60. This needs the list to hold at least that many
     * points.
     */
    private void reloadData() {
        mView.stopWaiting();
        if (mChoiceType == 1) {
            mView.showData(mPointDatas);
        } else {
            mView.showData(mPointDatas.subList(0, dayCount() * 2));
        }
    }

    private void setYCValue(YCPoint ycPoint, Long sysValue) {
        // mulutiRatioValue turns the raw value into a decimal string before setYCNormalValue
        // stores it.
        String value = mulutiRatioValue(sysValue, ycPoint.getRatio());
        setYCNormalValue(ycPoint, value);
    }



    /**
     * Gives the number of days in mSelectedDate's month. For February a year divisible by 4 gives
     * 29, so 2024 gives 29 and 2023 gives 28.
     */
    private int dayCount() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mSelectedDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                if (year % 4 == 0) {
                    return 29;
                } else {
                    return 28;
                }
            default:
                break;
        }
        // Calendar months map to 1 to 12 here, so every value returns from the switch first.
        return 31;
    }

    private void setYCNormalValue(YCPoint ycPoint, String value) {
        // Blank or whitespace-only values are shown as "-".
        if (StringUtils.isTrimEmpty(value)) {
            value = "-";
        }
        ycPoint.setValue(value);
        mPointDatas.add(ycPoint);
    }

    /**
     * Multiplies through BigDecimal built from the decimal strings of both numbers, so 0.1 is used
     * exactly rather than as its binary double. Ratios 1, 0.1, 0.01 and 0.001 give 0 to 3
     * decimals; any other ratio gives 2. For example 1234 with 0.1 gives "123.4", and with 0.5
     * gives "617.00".
     */
    private String mulutiRatioValue(long sys, double ratio) {
        String valueStr = "" + sys;
        String ratioStr = "" + ratio;
        BigDecimal b1 = new BigDecimal(valueStr);
        BigDecimal b2 = new BigDecimal(ratioStr);
        BigDecimal ret = b1.multiply(b2);

        int retScale = 2;
        if (ratio == 1D) {
            retScale = 0;
        } else if (ratio == 0.1D) {
            retScale = 1;
        } else if (ratio == 0.01D) {
            retScale = 2;
        } else if (ratio == 0.001D) {
            retScale = 3;
        }
        // HALF_UP rounds 0.005 away from zero, so 1.005 at scale 2 becomes 1.01.
        ret = ret.setScale(retScale, BigDecimal.ROUND_HALF_UP);
        return ret.toString();
    }

    @Override
    void timeTvAction() {
        mView.showTimeSelectView();
    }

    /**
     * A date after the current moment only shows a tip. Otherwise the view updates its date and
     * label and a new load starts.
     */
    @Override
    void selectedDateAction(Date time, int type) {
        if (time.after(new Date())) {
            mView.showTipDialog(Fastgo.getContext().getString(R.string.时间不能晚于当前时间));
        } else {
            mView.refreshDate(time, type);
            mView.refreshTimeTv();
            loadData(time, type);
        }
    }

    /**
     * Type 1 steps back a year and type 0 a month. Stepping is refused while the shown year is
     * 2000, so January 2001 can still go back to December 2000 but nothing in 2000 can go further.
     */
    @Override
    void upDateCheck(Date time, int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int year = calendar.get(Calendar.YEAR);
        if (year == 2000) {
            mView.showTipDialog(Fastgo.getContext().getString(R.string.不能往前查看时间));
        } else {
            switch (type) {
                case 1:
                    calendar.add(Calendar.YEAR, -1);
                    break;
                case 0:
                    calendar.add(Calendar.MONTH, -1);
                    break;
                default:
                    break;
            }
            mView.updateDate(calendar.getTime(), type);
            loadData(calendar.getTime(), type);
        }
    }

    /**
     * Type 1 steps forward a year and type 0 a month. The result is refused if it lies after the
     * current moment plus one day; for example on 15 May, moving from 15 April to 15 May is
     * allowed but 15 June is refused. Any other type keeps the date and reloads it.
     */
    @Override
    void nextDateCheck(Date time, int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        switch (type) {
            case 1:
                calendar.add(Calendar.YEAR, 1);
                break;
            case 0:
                calendar.add(Calendar.MONTH, 1);
                break;
            default:
                break;
        }

        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        today.add(Calendar.DATE, 1);
        if (calendar.getTime().after(today.getTime())) {
            mView.showTipDialog(Fastgo.getContext().getString(R.string.不能往后查看时间));
        } else {
            mView.updateDate(calendar.getTime(), type);
            loadData(calendar.getTime(), type);
        }
    }
}
