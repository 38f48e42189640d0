/*
 * Drives a device settings list: loadData fetches the device's setting groups over HTTP, picks the
 * group at the given position, and translate flattens its direct items and multi-point groups into
 * typed rows for the view. Row clicks are routed by type. Direct items open an input box, a
 * confirm prompt or a choice dialog, while group rows open a separate editor or, for the
 * clock-sync group, a time picker. The clicked direct row's position is kept in mSelectedIndex so
 * that checkInput, inputSuccess and enumItemSelected act on it. Each network callback returns
 * early once the view is detached.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setList;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.FragmentScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.ApiException;
import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.CommonListEntity;
import calremex.zallavia.com.module_main.model.entity.device.DeviceMutiSettingItem;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSetEntity;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSettingItemData;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSettingItemEnumData;

@FragmentScope
public class DeviceSetListPresenter extends DeviceSetListContract.Presenter {

    @Inject
    APPModel mModel;
    /**
     * Set by attachView and cleared by detachView; every network callback checks it for null
     * before touching the view, since a response can arrive after detach.
     */
    DeviceSetListContract.View mView;
    long mDeviceId;                    // 设备ID
    CommonListEntity mSetData;     // 数据
    /**
     * Created once by translate and only cleared on later loads, so the same list object handed to
     * showData is refilled; row positions used by the view index into it.
     */
    List<DeviceSetEntity> mData;     // 数据
    /**
     * Position in mData of the direct row waiting for input or a choice; -1 means none is pending.
     * Set by itemClicked, read by checkInput and the save paths, and reset to -1 after each save
     * so a repeated enum selection is ignored.
     */
    int mSelectedIndex = -1;
    int mListInDevicePosition;      // 泛型的设备设置界面分为逆变设备设置和储能设备设置。这里用来区分是储能还是逆变 ，值为-1表示非此类设置界面
    /**
     * Group whose property is setSysDateTime, stored by toEditMutiSetData when its row is clicked;
     * selectedTime reads its first six points, so it must be set before a time is chosen.
     */
    DeviceMutiSettingItem mTimeSettingItem;


    @Inject
    public DeviceSetListPresenter() {
    }

    @Override
    public void attachView(DeviceSetListContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        // mView is cleared before the model is destroyed, so any callback that still fires
        // afterwards hits its null check and returns.
        this.mModel.destroy();
    }


    @SuppressLint("CheckResult")
    @Override
    void loadData(long deviceId, int listInDevicePosition) {
        this.mDeviceId = deviceId;
        this.mListInDevicePosition = listInDevicePosition;
        // A negative position loads nothing.
        if (this.mListInDevicePosition >= 0) {
            // The waiting indicator is stopped in both onNext and onError, but only while the view
            // is still attached.
            mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
            mModel.getHttpModel().getDeviceSettingInfo(deviceId, new CommonSubscriber<List<CommonListEntity>>(true) {
                @Override
                public void onNext(List<CommonListEntity> commonListEntities) {
                    if (mView == null)
                        return;
                    mView.stopWaiting();
                    //1. 数据对象有值
                    // 2. 列表长度大于 mListInDevicePosition 且对应项有设置数据
                    if (commonListEntities != null && commonListEntities.size() > Math.max(0, mListInDevicePosition) && ((commonListEntities.get(mListInDevicePosition).getSetData() != null && commonListEntities.get(mListInDevicePosition).getSetData().size() > 0) ||
                            (commonListEntities.get(mListInDevicePosition).getMutiYKData() != null && commonListEntities.get(mListInDevicePosition).getMutiYKData().size() > 0))) {
                        // The size check above uses Math.max(0, ...), but only the position >= 0
                        // branch reaches here, so get() stays in range. Either getSetData() or
                        // getMutiYKData() may be null when the other has items; translate()
                        // skips a null list.
                        mSetData = commonListEntities.get(mListInDevicePosition);
                        // translate must run before showData because it rebuilds mData from the
                        // newly chosen mSetData.
                        translate();
                        mView.statusNormal();
                        mView.showData(mData);
                    } else {
                        mView.statusEmpty();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (mView == null)
                        return;
                    super.onError(e);
                    mView.stopWaiting();
                    // An ApiException with code 50404 is shown as the empty state; every other
                    // failure shows the error state.
                    if (e instanceof ApiException && ((ApiException) e).getCode() == 50404) {
                        mView.statusEmpty();
                    } else {
                        mView.statusError();
                    }

                }
            });
        }

    }

    // 做数据转换
    private void translate() {
        // Rows are built in a fixed order: type 1 for each direct item, then for each group a type
        // 2 title followed by its points as type 3, with the last point as type 4, and finally one
        // type 7 footer. Example: two direct items and one group of three points give types
        // 1,1,2,3,3,4,7.
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        if (mListInDevicePosition >= 0) { //逆变器或者储能
            //添加单选 直接设置项
            if (mSetData.getSetData() != null) {
                for (DeviceSettingItemData data : mSetData.getSetData()) {
                    mData.add(new DeviceSetEntity(1, data));
                }
            }
            //添加复杂设置项
            DeviceMutiSettingItem item;
            DeviceSettingItemData pointItem;
            for (int i = 0; mSetData.getMutiYKData() != null && i < mSetData.getMutiYKData().size(); i++) {
                item = mSetData.getMutiYKData().get(i);
                mData.add(new DeviceSetEntity(2, item));
                for (int j = 0; j < item.getPointList().size(); j++) {
                    pointItem = item.getPointList().get(j);
                    // Each point records its group's index in getMutiYKData; itemClicked uses it
                    // to find the owning group when a type 3 or 4 row is tapped.
                    pointItem.setIndex(i);
                    if (j == item.getPointList().size() - 1) {
                        mData.add(new DeviceSetEntity(4, pointItem));
                    } else {
                        mData.add(new DeviceSetEntity(3, pointItem));
                    }
                }
            }
            //添加bottom
            mData.add(new DeviceSetEntity(7, null));
        }
    }

    @Override
    void itemClicked(int position) {
        // Cleared first so a click on a group or point row leaves no direct row pending.
        mSelectedIndex = -1;
        DeviceSetEntity item = mData.get(position);
        if (item.getItemType() == 1) { // 单选直接设置项   可能是输入or单选or弹窗选
            DeviceSettingItemData data = (DeviceSettingItemData) item.getData();
            // With no descriptions the row opens free input using the item's accuracy. With
            // exactly one it opens a confirm prompt from that name plus "?". With more it opens a
            // dialog listing every name in description order, so the chosen index maps straight
            // back to a description in enumItemSelected.
            if (data.getStatusDescriptions() == null || data.getStatusDescriptions().size() <= 0) { // 可通过属性描述集合判断是输入框还是选择弹窗
                mSelectedIndex = position;
                mView.toInput(data.getItemName(), data.getPropertyValue(), data.getAccuracy(), true);
            } else {
                if (data.getStatusDescriptions().size() == 1) {
                    mSelectedIndex = position;
                    mView.toSingleEnum(data.getStatusDescriptions().get(0).getName() + "?");
                } else {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < data.getStatusDescriptions().size(); i++) {
                        list.add(data.getStatusDescriptions().get(i).getName());
                    }
                    mSelectedIndex = position;
                    mView.toEnumDialog(list);
                }
            }
        } else if (item.getItemType() == 2) { // 复杂设置标题

            toEditMutiSetData((DeviceMutiSettingItem) item.getData());
        } else if (item.getItemType() == 3 || item.getItemType() == 4) { // 复杂设置项 中间 或者 尾部
            DeviceSettingItemData deviceSettingItemData = (DeviceSettingItemData) item.getData();
            // The index set in translate leads back to the same group that its title row would
            // open.
            DeviceMutiSettingItem mutiSettingItem = mSetData.getMutiYKData().get(deviceSettingItemData.getIndex());
            toEditMutiSetData(mutiSettingItem);
        }
    }

    //跳转复杂设置
    private void toEditMutiSetData(DeviceMutiSettingItem mutiSettingItem) {
        // A group with property setSysDateTime opens the time picker and is kept for selectedTime;
        // any other group gets the current device id set on it before being passed to the editor.
        if (mutiSettingItem.getProperty().equals("setSysDateTime")) { // 复杂项 同步时间
            mTimeSettingItem = mutiSettingItem;
            mView.showTimeSelection();
        } else {
            mutiSettingItem.setDeviceId(mDeviceId);
            mView.toEditMutiSetData(mutiSettingItem);
        }
    }

    @Override
    String checkInput(String text) {
        // Relies on itemClicked having stored a direct row in mSelectedIndex; returns an error
        // message, or null when the text is accepted.
        DeviceSetEntity item = mData.get(mSelectedIndex);
        DeviceSettingItemData data = (DeviceSettingItemData) item.getData();

        if (StringUtils.isTrimEmpty(text)) return Fastgo.getContext().getString(R.string.不可空);
        //1.要求能整数或者小数
        Pattern p = Pattern.compile("-?[0-9]*.?[0-9]*");
        Matcher isnum = p.matcher(text);
        if (!isnum.matches()) {
            return Fastgo.getContext().getString(R.string.只能输入数字);
        }
        //2.解析传入参数
        float inputData = 0f;
        // Text that passes the pattern but still fails float parsing gets the same digits-only
        // message.
        try {
            inputData = Float.parseFloat(text);
        } catch (Exception e) {
            return Fastgo.getContext().getString(R.string.只能输入数字);
        }
        //2. 判断是否约束范围
        String range = data.getRangeData();
        if (!StringUtils.isTrimEmpty(range)) {
            int IndexLine = 0;
            // Finds the first '-' after position 0, so a leading minus stays with the lower bound.
            // Example: "-10-50" splits at 3 into "-10" and "50", and "0-100" splits at 1 into "0"
            // and "100". With no such dash IndexLine stays 0, the start part is empty, and no
            // bound is checked.
            for (int i = 0; i < range.length(); i++) {
                if (i == 0 || range.charAt(i) != "-".charAt(0)) {
                } else {
                    IndexLine = i;
                    break;
                }
            }

            String startRangeStr = range.substring(0, IndexLine);
            String endRangeStr = range.substring(IndexLine + 1, range.length());

            if (!StringUtils.isTrimEmpty(startRangeStr) && !StringUtils.isTrimEmpty(endRangeStr)) {
                boolean isUsefulData = false;
                float startRange = 0;
                float endRange = 0;
                try {
                    startRange = Float.parseFloat(startRangeStr);
                    endRange = Float.parseFloat(endRangeStr);

                    // Bounds apply only when both parse and the upper exceeds the lower; otherwise
                    // any number passes. Example: with range 0-100 and input 150, the over-limit
                    // message is returned followed by ":" and the raw range text.
                    if (endRange > startRange) {
                        isUsefulData = true;
                    }
                } catch (Exception e) {
                }

                if (isUsefulData) {
                    if (inputData < startRange || inputData > endRange) {
                        return Fastgo.getContext().getString(R.string.超限) + ":" + data.getRangeData();
                    }
                }
            }
        }


        return null;
    }

    @Override
    void inputSuccess(String text) {
        //发送下发请求给设备
        saveDeviceSetConfig(mSelectedIndex, text);
        // Reset once the request has been started; the pending save keeps its own copy of the
        // position.
        mSelectedIndex = -1;
    }

    @Override
    void enumItemSelected(int selectedIndex) {
        if (mSelectedIndex == -1) return;//保证只要选了一个选项就不再响应
        DeviceSetEntity item = mData.get(mSelectedIndex);
        DeviceSettingItemData deviceSettingItem = (DeviceSettingItemData) item.getData();
        // The value sent is the description's val, not the name shown in the dialog.
        String target = deviceSettingItem.getStatusDescriptions().get(selectedIndex).getVal();
        //发送下发请求给设备

        saveDeviceSetConfig(mSelectedIndex, target);
        mSelectedIndex = -1;
    }


    // 保存单选设置
    @SuppressLint("CheckResult")
    private void saveDeviceSetConfig(int pos, String target) {
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        // The callback captures pos, looks the row up again, and writes target as its new value so
        // that updateItem redraws it; on failure the row keeps its old value.
        DeviceSetEntity item = mData.get(pos);
        DeviceSettingItemData deviceSettingItem = (DeviceSettingItemData) item.getData();
        mModel.getHttpModel().saveSingleYKConfig(mDeviceId, deviceSettingItem.getProperty(), deviceSettingItem.getItemName(), target, new CommonSubscriber<JsonObject>(true) {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (mView == null) return;
                mView.stopWaiting();
                DeviceSetEntity item = mData.get(pos);
                DeviceSettingItemData deviceSettingItem = (DeviceSettingItemData) item.getData();
                deviceSettingItem.setPropertyValue(target);// 更新数值
                mView.updateItem(pos);
                mView.successTip();
            }

            @Override
            public void onError(Throwable t) {
                if (mView == null) return;
                super.onError(t);
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
            }
        });
    }

    @Override
    void selectedTime(int year, int month, int day, int hour, int minute, int second) {
        // LinkedHashMap keeps insertion order, so the JSON lists year, month, day, hour, minute
        // and second, keyed by the properties of points 0 to 5. The group must therefore hold at
        // least six points.
        Map<String, String> map = new LinkedHashMap<>();
        DeviceSettingItemData data0 = mTimeSettingItem.getPointList().get(0);
        // A year point whose range is exactly "0-99" takes a two-digit year, so 2024 is sent as
        // 24; otherwise the full year is sent.
        if (data0 != null && !StringUtils.isTrimEmpty(data0.getRangeData()) && data0.getRangeData().equals("0-99")) {
            map.put(mTimeSettingItem.getPointList().get(0).getProperty(), String.valueOf(year - 2000));
        } else {
            map.put(mTimeSettingItem.getPointList().get(0).getProperty(), String.valueOf(year));
        }
        map.put(mTimeSettingItem.getPointList().get(1).getProperty(), String.valueOf(month));
        map.put(mTimeSettingItem.getPointList().get(2).getProperty(), String.valueOf(day));
        map.put(mTimeSettingItem.getPointList().get(3).getProperty(), String.valueOf(hour));
        map.put(mTimeSettingItem.getPointList().get(4).getProperty(), String.valueOf(minute));
        map.put(mTimeSettingItem.getPointList().get(5).getProperty(), String.valueOf(second));
        String target = new Gson().toJson(map);
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        // Unlike single saves, nothing in mData is updated on success; only a toast is shown.
        mModel.getHttpModel().saveMutiYKConfig(mDeviceId, mTimeSettingItem.getProperty(), mTimeSettingItem.getRemark(), target, new CommonSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (mView == null)
                    return;
                mView.stopWaiting();
                XToast.success(Fastgo.getContext().getString(R.string.下发成功));
            }

            @Override
            public void onError(Throwable t) {
                if (mView == null)
                    return;
                super.onError(t);
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
            }
        });
    }
}
