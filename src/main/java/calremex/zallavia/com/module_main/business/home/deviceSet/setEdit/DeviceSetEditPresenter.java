/*
 * Presenter for an edit screen that changes a device setting made of several points: it turns the
 * setting's point list into rows for the view, tracks which row is being edited, checks chosen
 * values and sends the result to the server. loadItem stores the setting and calls translate,
 * which builds mData and, for time-type settings, one ChargePeriod per start/end pair in
 * mTimeChargePeroid. selectItem records the edited point in mSelectedPos and asks the view for a
 * picker. selectedValue, selectedEnumIndex and editTextValue write the edit value back into the
 * point and clear mSelectedPos. uploadDeviceSet then sends each point's edited value, or its
 * stored value, as JSON. attachView must run before any of these, because they call mView
 * directly.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setEdit;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zallavia.energy.monitor.app.model.entity.listItem.InverterSetItemInfoEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.ChargePeriod;
import calremex.zallavia.com.module_main.model.entity.ChargeTime;
import calremex.zallavia.com.module_main.model.entity.device.DeviceMutiSettingItem;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSettingItemData;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSettingItemEnumData;

@ActivityScope
public class DeviceSetEditPresenter extends DeviceSetEditContract.Presenter {

    @Inject
    APPModel mModel;

    DeviceSetEditContract.View mView;

    /**
     * Setting being edited. Its points are changed in place (setPos, setPropertyEditValue), and
     * both translate and the upload read from them.
     */
    private DeviceMutiSettingItem mItemData;
    /**
     * Rows handed to the view, one per shown point. translate clears and refills this list, and
     * after the first translate it is never null.
     */
    private List<InverterSetItemInfoEntity> mData;
    /**
     * Period i is built from points 1+2i (start) and 2+2i (end). This list is only filled for
     * time-type settings.
     */
    private List<ChargePeriod> mTimeChargePeroid;
    /**
     * Index into the point list of the row awaiting a picker result; -1 means no pending
     * selection.
     */
    private int mSelectedPos = -1;   //编辑选择的下标

    @Inject
    public DeviceSetEditPresenter() {

    }

    @Override
    public void attachView(DeviceSetEditContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // A request still running after this finds mView null in its callbacks and returns early.
        mModel.destroy();
    }

    @Override
    void loadItem(DeviceMutiSettingItem itemData) {
        mItemData = itemData;
        // translate always creates mData, so the size check below is safe even when itemData is
        // null or has no points.
        translate();

        if (mData.size() > 0) {
            mView.showData(mData);
        } else {
            mView.showEmpty();
        }
    }

    /**
     * 数据转换
     */
    private void translate() {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        // With a null setting or an empty point list, mData stays empty and loadItem shows the
        // empty state.
        if (mItemData != null && mItemData.getPointList().size() > 0) {
            // Time layout: point 0 holds the period count and each period follows as a start/end
            // pair. For example, a count of "2" shows points 0 to 4 and builds periods from (1,2)
            // and (3,4). Points after 2*count are not shown.
            if (mItemData.getTimeType() > 0) {
                // 设置时段, 第一个是设置时段数
                DeviceSettingItemData periodNum = mItemData.getPointList().get(0);
                periodNum.setPos(0);
                InverterSetItemInfoEntity info = new InverterSetItemInfoEntity(2, periodNum);
                mData.add(info);

                // The edited count wins unless it is null or blank; in that case the stored value
                // is used.
                String periodNumString = mItemData.getPointList().get(0).getPropertyEditValue();
                if (periodNumString == null || StringUtils.isTrimEmpty(periodNumString)) {
                    periodNumString = mItemData.getPointList().get(0).getPropertyValue();
                }
                // mTimeChargePeroid is cleared and rebuilt only when a count is present. parseInt
                // throws on a non-numeric count, and the point list must hold 1+2*count entries.
                if (periodNumString != null) {
                    //有设置时段数， 将各个时段解析出来
                    int periodCount = Integer.parseInt(periodNumString);
                    if (mTimeChargePeroid == null)
                        mTimeChargePeroid = new ArrayList<>();
                    mTimeChargePeroid.clear();
                    for (int i = 0; i < periodCount; i++) {
                        int startPos = 1 + i * 2;
                        DeviceSettingItemData start = mItemData.getPointList().get(startPos);
                        // The index stored by setPos is the position the view reports back to
                        // selectItem, selectedValue and editTextValue.
                        start.setPos(startPos);
                        // 开始时间
                        InverterSetItemInfoEntity startEntity = new InverterSetItemInfoEntity(2, start);
                        mData.add(startEntity);

                        DeviceSettingItemData end = mItemData.getPointList().get(startPos + 1);
                        end.setPos(startPos + 1);
                        //　结束时间
                        InverterSetItemInfoEntity endEntity = new InverterSetItemInfoEntity(2, end);
                        mData.add(endEntity);

                        //将开始结束时间都添加之后，添加一个数据模型
                        ChargePeriod period = new ChargePeriod();
                        // The same edit-before-stored rule applies here. When both values are
                        // blank, that time is left unset on the period, and checkAllTime and
                        // selectItem treat it as missing.
                        String startString = start.getPropertyEditValue() != null && !StringUtils.isTrimEmpty(start.getPropertyEditValue()) ?
                                start.getPropertyEditValue() : start.getPropertyValue();
                        if (startString != null && !StringUtils.isTrimEmpty(startString)) {
                            period.setStartTime(startString);
                        }
                        String endString = end.getPropertyEditValue() != null && !StringUtils.isTrimEmpty(end.getPropertyEditValue()) ?
                                end.getPropertyEditValue() : end.getPropertyValue();
                        if (endString != null && !StringUtils.isTrimEmpty(endString)) {
                            period.setEndTime(endString);
                        }
                        mTimeChargePeroid.add(period);
                    }
                }

            } else {
                //否则只是普通的顺序列表
                int i = 0;
                for (DeviceSettingItemData temp : mItemData.getPointList()) {
                    temp.setPos(i);
                    InverterSetItemInfoEntity item;
                    if (temp.getStatusDescriptions() != null && temp.getStatusDescriptions().size() > 0) {
                        item = new InverterSetItemInfoEntity<DeviceSettingItemData>(2, temp);
                    } else if (temp.getValueType() == 1 || temp.getValueType() == 3) {
                        item = new InverterSetItemInfoEntity<DeviceSettingItemData>(1, temp);
                    } else {
                        item = new InverterSetItemInfoEntity<DeviceSettingItemData>(2, temp);
                    }
                    mData.add(item);
                    i++;
                }
            }
        }
    }

    @Override
    void uploadDeviceSet(DeviceMutiSettingItem item) {
        // LinkedHashMap keeps point order in the JSON. If two points share a property name, the
        // later value replaces the earlier one but keeps the first position.
        Map<String, String> resultMap = new LinkedHashMap<>();
        // The time branch reads its points from the item passed in, while the plain branch reads
        // from mItemData.
        if (mItemData.getTimeType() > 0) {
            // checkAllTime works on mItemData and on the periods last built by translate.
            if (!checkAllTime()) {
                mView.errorTip(Fastgo.getContext().getString(R.string.完善信息));
                return;
            }

            // 添加时段数
            List<DeviceSettingItemData> pointList = item.getPointList();
            DeviceSettingItemData periodDi = pointList.get(0);
            // The count is rejected only when both values are null; a blank edit with a stored
            // count falls back to the stored value below.
            if (periodDi.getPropertyEditValue() == null && periodDi.getPropertyValue() == null) {
                mView.errorTip(Fastgo.getContext().getString(R.string.设置时段数量));
                return;
            }
            // Like the time rows, a blank edited count is replaced by the stored value here.
            String periodStringNum = periodDi.getPropertyEditValue() != null && !StringUtils.isTrimEmpty(periodDi.getPropertyEditValue()) ?
                    periodDi.getPropertyEditValue() : periodDi.getPropertyValue();
            int periodNuM = Integer.parseInt(periodStringNum);
            resultMap.put(periodDi.getProperty(), String.valueOf(periodNuM));

            // For a count of 2, points 1 to 4 are sent. A point whose edit and stored values are
            // both blank is left out of the body.
            for (int i = 0; i < 2 * periodNuM; i++) {
                DeviceSettingItemData info = item.getPointList().get(1 + i);
                if (info.getPropertyEditValue() != null && !StringUtils.isTrimEmpty(info.getPropertyEditValue())) {
                    resultMap.put(info.getProperty(), info.getPropertyEditValue());
                } else if (info.getPropertyValue() != null && !StringUtils.isTrimEmpty(info.getPropertyValue())) {
                    resultMap.put(info.getProperty(), info.getPropertyValue());
                }
            }
        } else {
            //只是一些普通的字段
            //系统时间需要校验：每项都要有值，第二个、第三个不能为0
            if (item.getProperty().equals("setSysDateTime") && !checkSystemTime()) {
                return;
            }

            // Every point is sent, using the edited value when it is set, otherwise the stored
            // value.
            for (DeviceSettingItemData info : mItemData.getPointList()) {
                if (info.getPropertyEditValue() != null && !StringUtils.isTrimEmpty(info.getPropertyEditValue())) {
                    resultMap.put(info.getProperty(), info.getPropertyEditValue());
                } else if (info.getPropertyValue() != null && !StringUtils.isTrimEmpty(info.getPropertyValue())) {
                    resultMap.put(info.getProperty(), info.getPropertyValue());
                }
            }
        }

        // When there is nothing to send, the screen closes without making a request.
        if (resultMap.size() > 0) {
            Gson gson = new Gson();
            String bodyJson = gson.toJson(resultMap);
            mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
            mModel.getHttpModel()
                    .saveMutiYKConfig(mItemData.getDeviceId(), mItemData.getProperty(), mItemData.getRemark(), bodyJson, new CommonSubscriber<JsonObject>() {
                        @Override
                        public void onNext(JsonObject s) {
                            // The view may have been detached while the request was running.
                            if (mView == null) {
                                return;
                            }
                            mView.stopWaiting();
                            XToast.showToast(Fastgo.getContext().getString(R.string.下发成功));
                            // Qualified call, because finish is the presenter's method and this
                            // code runs inside the anonymous subscriber.
                            DeviceSetEditPresenter.this.finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView == null) {
                                return;
                            }
                            // After the view has detached, the base error handling is skipped as
                            // well.
                            super.onError(e);
                            mView.stopWaiting();
                            XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * Needs an attached view.
     */
    private void finish() {
        mView.toFinish();
    }

    /**
     * 检查是否所有的时段都已经设置完毕
     */
    private boolean checkAllTime() {
        // Rules: a blank count fails and a count of 0 passes. The period list size must equal the
        // count, and every end time must be set and must not be 00:00. Every start after the first
        // must not be 00:00. For example, periods 00:00-06:00 and 08:00-12:00 pass, but a second
        // period starting at 00:00 fails.
        DeviceSettingItemData periodDi = mItemData.getPointList().get(0);
        String periodStringNum = periodDi.getPropertyEditValue() != null && !StringUtils.isTrimEmpty(periodDi.getPropertyEditValue()) ?
                periodDi.getPropertyEditValue() : periodDi.getPropertyValue();

        if (periodStringNum == null || StringUtils.isTrimEmpty(periodStringNum)) {
            return false;
        }

        int periodCount = Integer.parseInt(periodStringNum);

        if (periodCount == 0) {
            return true;
        }

        // This can differ when the count changed without translate rebuilding the periods.
        if (mTimeChargePeroid.size() != periodCount) {
            return false;
        }

        for (int i = 0; i < periodCount; i++) {
            ChargePeriod period = mTimeChargePeroid.get(i);
            if (period.getEndTime() == null || (period.getEndTime().getHour() == 0 && period.getEndTime().getMinute() == 0)) {
                return false;
            }

            if (i > 0 && (period.getStartTime().getHour() == 0 && period.getStartTime().getMinute() == 0)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 检查系统编辑是否完善
     */
    private boolean checkSystemTime() {
        // Each point needs an edited or a stored value. For points 1 and 2, a stored "0" with no
        // edit is rejected. An edited "0" is not checked here.
        for (int i = 0; i < mItemData.getPointList().size(); i++) {
            DeviceSettingItemData temp = mItemData.getPointList().get(i);
            if (temp.getPropertyValue() == null && temp.getPropertyEditValue() == null) {
                mView.errorTip(Fastgo.getContext().getString(R.string.设置完整时间));
                return false;
            } else if ((i == 1 || i == 2) && temp.getPropertyEditValue() == null && temp.getPropertyValue().equals("0")) {
                mView.errorTip(Fastgo.getContext().getString(R.string.设置有效时间));
                return false;
            }
        }

        return true;
    }

    @Override
    void selectItem(int pos) {
        // pos is a point-list index, as set by setPos in translate.
        DeviceSettingItemData item = mItemData.getPointList().get(pos);

        //根据不同的content,展示选择框，等待选择回调
        if (item.getStatusDescriptions() != null && item.getStatusDescriptions().size() > 0) {
            mSelectedPos = pos;
            //展示枚举选择框
            List<String> names = new ArrayList<>();
            for (DeviceSettingItemEnumData e : item.getStatusDescriptions()) {
                names.add(e.getName());
            }
            mView.showEnumSelection(names);
        } else if (item.getValueType() == 2) {
            if (mTimeChargePeroid == null)
                return;

            int periodGroup = (pos - 1) / 2;
            boolean isStart = (pos % 2 == 1);
            // Positions past the configured periods open no picker.
            if (periodGroup >= mTimeChargePeroid.size()) {
                return;
            }

            // Every earlier period must have both times set before a later one can be edited.
            for (int i = 0; i < periodGroup; i++) {
                ChargePeriod lastPeriod = mTimeChargePeroid.get(i);
                if (lastPeriod.getStartTime() == null || lastPeriod.getEndTime() == null) {
                    mView.errorTip(Fastgo.getContext().getString(R.string.完善前面时段));
                    return;

                }
            }

            if (!isStart) {
                //结束时间判断之前是否设置了开始时间
                ChargePeriod currentPeriod = mTimeChargePeroid.get(periodGroup);
                if (currentPeriod.getStartTime() == null) {
                    mView.errorTip(Fastgo.getContext().getString(R.string.先设置开始时间));
                    return;
                } else if ((currentPeriod.getStartTime().getHour() == 0 && currentPeriod.getStartTime().getMinute() == 0)
                        && periodGroup > 0) {
                    //第一个时段不判断
                    mView.errorTip(Fastgo.getContext().getString(R.string.先设置开始时间));
                    return;
                }
            }
            mSelectedPos = pos;
            mView.showTimeSelection(pos);
        }
    }

    @Override
    void selectedValue(int pos, String value) {
        if (mItemData.getTimeType() > 0) {
            //选择时段的话，就需要校验一下
            if (mSelectedPos > 0) {
                ChargePeriod period = mTimeChargePeroid.get((mSelectedPos - 1) / 2);

                boolean isStart = mSelectedPos % 2 == 1;
                if (isStart) {
                    //开始时间
                    if (!period.isCanbeStartTime(value)) {
                        mView.errorTip(Fastgo.getContext().getString(R.string.开始时间早于结束时间));
                        return;
                    }

                    //判断是否和前面的时段重叠
                    ChargeTime selectedStartTime = new ChargeTime(value);
                    // A start must be strictly later than the previous period's end; the value is
                    // rejected when isGreater returns false.
                    if (mSelectedPos > 1) {
                        ChargePeriod beforePeriod = mTimeChargePeroid.get((mSelectedPos - 1) / 2 - 1);
                        if (beforePeriod.getEndTime() != null && !selectedStartTime.isGreater(beforePeriod.getEndTime())) {
                            //前一时段有结束时间，且开始时间不晚于它
                            mView.errorTip(Fastgo.getContext().getString(R.string.时段重叠));
                            return;
                        }
                    }
                } else {
                    //结束时间，不能早于开始时间
                    if (!period.isCanbeEndTime(value)) {
                        mView.errorTip(Fastgo.getContext().getString(R.string.结束时间晚于开始时间));
                        return;
                    }

                    //结束时间判断是否和后面的时段时间重叠
                    if (mSelectedPos < mData.size() - 1) {
                        ChargePeriod laterPeriod = mTimeChargePeroid.get((mSelectedPos - 1) / 2 + 1);
                        ChargeTime selectedEndTime = new ChargeTime(value);
                        // A later start that is unset or 00:00 counts as not yet chosen, so it
                        // does not block the end.
                        if (laterPeriod.getStartTime() != null && !selectedEndTime.isLesser(laterPeriod.getStartTime()) &&
                                !(laterPeriod.getStartTime().getHour() == 0 && laterPeriod.getStartTime().getMinute() == 0)) {
                            mView.errorTip(Fastgo.getContext().getString(R.string.时段重叠));
                            return;
                        }
                    }
                }
            }
        }

        // When no selection was recorded, the reported position is used instead.
        if (mSelectedPos == -1) {
            mSelectedPos = pos;
        }
        DeviceSettingItemData item = mItemData.getPointList().get(mSelectedPos);
        item.setPropertyEditValue(value);
        mSelectedPos = -1;

        // The rows are rebuilt so that a changed period count shows the matching number of time
        // rows.
        translate();
        mView.showData(mData);
    }

    @Override
    void editTextValue(int pos, String value) {
        // Unlike selectedValue, this does not run translate or refresh the view, so
        // mTimeChargePeroid keeps its earlier times.
        if (mSelectedPos == -1) {
            mSelectedPos = pos;
        }
        DeviceSettingItemData item = mItemData.getPointList().get(mSelectedPos);
        item.setPropertyEditValue(value);
        mSelectedPos = -1;
    }

    @Override
    void selectedEnumIndex(int index) {
        //根据选择的index，找到对应的枚举
        DeviceSettingItemData item = mItemData.getPointList().get(mSelectedPos);

        DeviceSettingItemEnumData data = item.getStatusDescriptions().get(index);

        // The enum's value is stored, not the name that was shown.
        item.setPropertyEditValue(data.getVal());

        mSelectedPos = -1;

        translate();
        mView.showData(mData);
    }

    @Override
    void cancelSelect() {
        mSelectedPos = -1;
    }
}
