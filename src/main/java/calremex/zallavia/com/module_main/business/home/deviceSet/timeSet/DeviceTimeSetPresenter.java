/*
 * Shows and edits a device's daily charge and discharge schedule. loadDeviceId stores the device
 * and fetches its settings. setUpData then merges the charge periods (type 0) and discharge
 * periods (type 1) into one ordered list, mTimeList, and translate turns that list into view rows.
 * The click, add, delete and type-change methods edit mTimeList in place, keep chargeNum and
 * dischargeNum in step with it, cap each at 6 and set editing, which makes refresh ask before
 * discarding edits. save sends the charge map and sends the discharge map only after that
 * succeeds.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.timeSet;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.FragmentScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.ApiException;
import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.ChargePeriod;
import calremex.zallavia.com.module_main.model.entity.ChargeTime;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSetEntity;
import calremex.zallavia.com.module_main.model.entity.device.DeviceTimeSet;

@FragmentScope
public class DeviceTimeSetPresenter extends DeviceTimeSetContract.Presenter {

  /**
   * Package-visible rather than private so the members injector can assign it; the constructor
   * leaves it unset.
   */
  @Inject
  APPModel mModel;
  DeviceTimeSetContract.View mView;

  @Inject
  public DeviceTimeSetPresenter() {
  }

  @Override
  public void attachView(DeviceTimeSetContract.View view) {
    mView = view;
  }

  @Override
  public void detachView() {
    mView = null;
    // The callbacks that check mView for null return early after this, so a late response does not
    // touch a detached view.
    mModel.destroy();
  }

  private long deviceId;
  private List<ChargePeriod> mTimeList;
  private DeviceTimeSet mTimeSetData;
  private List<DeviceSetEntity> mData;

  /**
   * Row chosen by startTimeClick or endTimeClick; isValueTime and updateTime index mTimeList with
   * it, so one of those clicks must come first, because -1 is not a valid index.
   */
  private int mSelectedPosition = -1;

  /**
   * True from the first local edit until a reload or a fully successful save; refresh reads it so
   * unsaved edits are not silently overwritten.
   */
  private boolean editing;

  @Override
  void loadDeviceId(long deviceId) {
    this.deviceId = deviceId;

    loadData();
  }

  void loadData() {
    mModel.getHttpModel().getDeviceTimeSettingInfo(deviceId, new CommonSubscriber<DeviceTimeSet>() {
      @Override
      public void onNext(DeviceTimeSet data) {
        if (mView == null) {
          return;
        }

        // setUpData rebuilds mTimeList from this response, so any local edits are discarded and
        // editing is cleared.
        mTimeSetData = data;

        setUpData();

        mView.statusNormal();
        mView.showData(mData);
      }

      @Override
      public void onError(Throwable e) {
        if (mView == null) {
          return;
        }

        super.onError(e);

        mView.stopWaiting();

        // Error code 50404 shows the empty state; any other failure shows the error state.
        if (e instanceof ApiException && ((ApiException)e).getCode() == 50404) {
          mView.statusEmpty();
        } else {
          mView.statusError();
        }
      }
    });
  }

  void setUpData() {
    editing = false;

    if (mTimeList == null) {
      mTimeList = new ArrayList<>();
    } else {
      mTimeList.clear();
    }

    // chargeNum counts only the charge entries that are added to the list, so entries skipped
    // below for null times are not counted.
    chargeNum = 0;

    // Charge periods are appended in server order without sorting; any period missing a start or
    // end is dropped and not counted.
    for (int i = 0, cSize = mTimeSetData.getChargeTimes().size(); i < cSize; i++) {
      ChargePeriod period = mTimeSetData.getChargeTimes().get(i);
      if (period.getStartTime() == null || period.getEndTime() == null) {
        continue;
      }
      period.setType(0);
      mTimeList.add(period);
      chargeNum++;
    }

    dischargeNum = 0;

    // Index where the previous discharge period was placed, so each scan resumes after it instead
    // of from the head of the list.
    int mPosition = -1;
    for(int j = 0, dSize = mTimeSetData.getDischargeTimes().size();j < dSize; j ++) {
      ChargePeriod period = mTimeSetData.getDischargeTimes().get(j);
      if (period.getStartTime() == null || period.getEndTime() == null) {
        continue;
      }
      period.setType(1);
      int position = -1;
      // Looks for the first entry that this period ends before and inserts there; if the period
      // instead does not start after the entry ends, the two overlap, position becomes -2, and the
      // period is dropped without being counted. With charge rows 01:00–02:00 and 05:00–06:00, a
      // discharge 03:00–04:00 passes row 0 and goes in at index 1.
      for (int k = mPosition + 1; k < mTimeList.size(); k++) {
        ChargePeriod item = mTimeList.get(k);
        if (period.getEndTime().isLesser(item.getStartTime())) {
          position = k;
          mPosition = k;
          break;
        } else if (!period.getStartTime().isGreater(item.getEndTime())) {
          position = -2;
          break;
        }
      }
      if (position >= 0) {
        mTimeList.add(position, period);
        dischargeNum++;
      } else if (position == -1) {
        mTimeList.add(period);
        mPosition = mTimeList.size();
        dischargeNum++;
      }
    }
    translate();
  }

  /**
   * 转换成状态显示类
   */
  void translate() {
    if (mData == null) {
      mData = new ArrayList<>();
    } else {
      mData.clear();
    }

    // Indexes are 1-based positions in the merged list and are rewritten on every rebuild, so they
    // stay correct after inserts and deletes.
    for (int i = 0; i < mTimeList.size(); i++) {
      ChargePeriod period = mTimeList.get(i);
      period.setIndex(i + 1);
      mData.add(new DeviceSetEntity(5, mTimeList.get(i)));
    }

    // A single type-6 row always closes the list, even when there are no periods.
    mData.add(new DeviceSetEntity(6, null));
  }

  @Override
  void refresh() {
    // While edits are unsaved the view asks for confirmation instead of reloading, because
    // loadData would replace mTimeList with the server state.
    if (editing) {
      mView.showCancelEditing();
    } else {
      loadData();
    }
  }

  @Override
  void startTimeClick(int position) {
    mSelectedPosition = position;
    // timeType 1 marks a start-time pick and 2 an end-time pick; isValueTime and updateTime branch
    // on it.
    timeType = 1;
    mView.showTimeSelection();
  }

  @Override
  void endTimeClick(int position) {
    mSelectedPosition = position;
    timeType = 2;
    mView.showTimeSelection();
  }

  /**
   * Returns an error message, or null when the picked time fits. A start must come after the
   * previous row's end and before its own end. An end must come before the next row's start and
   * after its own start. The first row has no lower neighbour and the last row has no upper one.
   */
  @Override
  String isValueTime(ChargeTime time) {
    if (timeType == 1) {
      // 选择开始时间
      if (mSelectedPosition > 0) {
        ChargePeriod lastChargePeriod = mTimeList.get(mSelectedPosition - 1);
        if (!time.isGreater(lastChargePeriod.getEndTime())) {
          return Fastgo.getContext().getString(R.string.时段重叠);
        }
      }
      ChargePeriod chargePeriod = mTimeList.get(mSelectedPosition);
      if (!time.isLesser(chargePeriod.getEndTime())) {
        return Fastgo.getContext().getString(R.string.开始时间早于结束时间);
      }
    } else if (timeType == 2) {
      if (mSelectedPosition < mTimeList.size() - 1) {
        ChargePeriod nextChargePeriod = mTimeList.get(mSelectedPosition + 1);
        if (!time.isLesser(nextChargePeriod.getStartTime())) {
          return Fastgo.getContext().getString(R.string.时段重叠);
        }
      }
      ChargePeriod chargePeriod = mTimeList.get(mSelectedPosition);
      if (!time.isGreater(chargePeriod.getStartTime())) {
        return Fastgo.getContext().getString(R.string.结束时间晚于开始时间);
      }
    }
    return null;
  }

  @Override
  void updateTime(ChargeTime time) {
    editing = true;
    ChargePeriod chargePeriod = mTimeList.get(mSelectedPosition);

    // Any timeType other than 1 sets the end time, so this relies on a prior click to have set it.
    if (timeType == 1) {
      chargePeriod.setStartTime(time.getHour(), time.getMinute());
    } else {
      chargePeriod.setEndTime(time.getHour(), time.getMinute());
    }

    translate();
    mView.showData(mData);
  }

  @Override
  void itemAdd(int position) {
    // Rejected only when both types are full; otherwise the new period takes whichever type has
    // room, trying charge first.
    if (chargeNum >= 6 && dischargeNum >= 6) {
      mView.errorTip(Fastgo.getContext().getString(R.string.时段上限));
      return;
    }

    editing = true;
    int newHour;
    int newMinute;
    ChargePeriod period = mTimeList.get(position);

    // No room is left after a period that ends at 23:58 or later.
    if (period.getEndTime().getHour() == 23 && period.getEndTime().getMinute() > 57) {
      mView.errorTip(Fastgo.getContext().getString(R.string.无法新增时段));
      return;
    }

    if (position < mTimeList.size() - 1) {
      ChargeTime timeA = period.getEndTime();
      ChargeTime timeB = mTimeList.get(position + 1).getStartTime();
      // Needs the next start to be at least three minutes after this end, but checks only the same
      // hour or one hour boundary. Ending 10:20 before 10:30 passes (20 > 27 is false). Ending
      // 10:28 before 10:30 fails (28 > 27), and so does 10:58 before 11:00 (58 > 0 + 57). Starts
      // two or more hours apart are not checked.
      if ((timeA.getHour() == timeB.getHour() && timeA.getMinute() > timeB.getMinute() - 3)
          || (timeA.getHour() == timeB.getHour() - 1 && timeA.getMinute() > (timeB.getMinute() + 60 - 3))) {
        mView.errorTip(Fastgo.getContext().getString(R.string.无法新增时段));
        return;
      }
      // The new period ends one minute before the next start, borrowing an hour at minute 0: a
      // next start of 11:00 gives 10:59.
      newMinute = timeB.getMinute() - 1;
      if (newMinute == -1) {
        newHour = timeB.getHour() - 1;
        newMinute = 59;
      } else {
        newHour = timeB.getHour();
      }
    } else {
      newHour = 23;
      newMinute = 59;
    }

    // Starts one minute after the chosen period's end, so 10:59 rolls over to 11:00.
    int startMinute = period.getEndTime().getMinute() + 1;
    int startHour = period.getEndTime().getHour();
    if (startMinute == 60) {
      startMinute = 0;
      startHour += 1;
    }

    int type;
    if (chargeNum >= 6) {
      type = 1;
      dischargeNum++;
    } else {
      type = 0;
      chargeNum++;
    }

    ChargePeriod newPeriod = new ChargePeriod(startHour, startMinute, newHour, newMinute, type);
    // Inserted directly after the chosen row, so the list stays in time order.
    mTimeList.add(position + 1, newPeriod);
    translate();
    mView.showData(mData);
  }

  @Override
  void itemDelete(int position) {
    editing = true;
    ChargePeriod period = mTimeList.get(position);
    // The counter for the removed period's type is decremented so the counts keep matching the
    // list.
    if (period.getType() == 0) {
      chargeNum--;
    } else {
      dischargeNum--;
    }
    mTimeList.remove(position);
    translate();
    mView.showData(mData);
  }

  private int timeType = 0;

  /**
   * Counts of charge and discharge periods in mTimeList, capped at 6 each; every add, delete and
   * type change adjusts them, and save sends them as the fragment counts.
   */
  private int chargeNum = 0;
  private int dischargeNum = 0;

  @Override
  String changeTimeType(int position, int type) {
    ChargePeriod period = mTimeList.get(position);
    // Choosing the current type returns null without marking an edit.
    if (period.getType() == type) {
      return null;
    }
    // The target type must have room; the counts move only after that check, so a rejected change
    // leaves them intact.
    if (type == 0) {
      // 修改为充电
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
    editing = true;
    period.setType(type);
    translate();
    mView.showData(mData);
    return null;
  }

  @Override
  String addNew() {
    if (chargeNum >= 6 && dischargeNum >= 6) {
      return Fastgo.getContext().getString(R.string.时段上限);
    }

    editing = true;
    ChargePeriod period;
    int startHour;
    int startMinute;

    // New periods go after the last one and run to 23:59; with an empty list the period starts at
    // 00:00.
    if (mTimeList.size() > 0) {
      ChargePeriod last = mTimeList.get(mTimeList.size() - 1);

      if (last.getEndTime().getHour() == 23 && last.getEndTime().getMinute() > 57) {
        return Fastgo.getContext().getString(R.string.无法新增时段);
      }

      startHour = last.getEndTime().getHour();
      startMinute = last.getEndTime().getMinute() + 1;
      if (startMinute == 60) {
        startMinute = 0;
        startHour++;
      }
    } else {
      startHour = 0;
      startMinute = 0;
    }

    int type;
    if (chargeNum >= 6) {
      type = 1;
      dischargeNum++;
    } else {
      type = 0;
      chargeNum++;
    }

    period = new ChargePeriod(startHour, startMinute, 23,59, type);

    mTimeList.add(period);
    translate();
    mView.showData(mData);
    return null;
  }

  @Override
  void save() {
    // LinkedHashMap keeps the count first, then start/end pairs in list order, numbered from 1 per
    // type: with rows C, D, C the charge keys are chargeFragStart1, chargeFragEnd1,
    // chargeFragStart2, chargeFragEnd2.
    Map<String, String> in_chargePropertyMap = new LinkedHashMap<>();
    Map<String, String> in_dischargePropertyMap = new LinkedHashMap<>();

    in_chargePropertyMap.put("chargeFragCount", String.valueOf(chargeNum));
    in_dischargePropertyMap.put("dischargeFragCount", String.valueOf(dischargeNum));

    int chargeIndex = 1;
    int dischargeIndex = 1;

    for (ChargePeriod period : mTimeList) {
      if (period.getType() == 0) {
        in_chargePropertyMap.put("chargeFragStart" + chargeIndex, period.getStart());
        in_chargePropertyMap.put("chargeFragEnd" + chargeIndex, period.getEnd());
        chargeIndex++;

      } else {
        in_dischargePropertyMap.put("dischargeFragStart" + dischargeIndex, period.getStart());
        in_dischargePropertyMap.put("dischargeFragEnd" + dischargeIndex, period.getEnd());
        dischargeIndex++;
      }
    }

    String json = new Gson().toJson(in_chargePropertyMap);

    mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));

    // The charge schedule is sent first and the discharge schedule only from its success callback,
    // so a failure here sends nothing for discharge.
    mModel.getHttpModel().saveMutiYKConfig(deviceId,
        "chargeSchedule",
        "chargeSchedule",
        json, new CommonSubscriber<JsonObject>() {
          @Override
          public void onNext(JsonObject s) {
            saveConfig(in_dischargePropertyMap,
                "disChargeSchedule",
                "disChargeSchedule");
          }

          @Override
          public void onError(Throwable e) {
            if (mView == null) {
              return;
            }

            super.onError(e);

            mView.stopWaiting();
            XToast.error(Fastgo.getContext().getString(R.string.设置失败));
          }
        });
  }

  /**
   * Sends one schedule map under the given name and key; only its success clears editing, so
   * editing stays set if either request fails.
   */
  private void saveConfig(Map<String, String> propertyMap, String name, String key) {
    String json = new Gson().toJson(propertyMap);
    mModel.getHttpModel().saveMutiYKConfig(deviceId,
        name,
        key,
        json, new CommonSubscriber<JsonObject>() {
          @Override
          public void onNext(JsonObject s) {
            if (mView == null) {
              return;
            }

            mView.stopWaiting();

            editing = false;

            mView.successTip(Fastgo.getContext().getString(R.string.下发成功));
          }

          @Override
          public void onError(Throwable e) {
            if (mView == null) {
              return;
            }

            super.onError(e);

            mView.stopWaiting();

            XToast.error(Fastgo.getContext().getString(R.string.设置失败));
          }
        });
  }
}
