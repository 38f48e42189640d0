/*
 * Carries one device's record as plain fields with accessors: identity (deviceId, sn, stationId),
 * state and status codes, energy figures each paired with a separate unit string, descriptive
 * text, and three lists for chart and list display. No method computes or checks anything; each
 * getter returns the stored field and each setter replaces it. A list handed to a setter is
 * therefore the same object a later getter returns. The int constants give the codes meant for the
 * followed and deviceState fields.
 */
package calremex.zallavia.com.module_main.model.entity.device;

import java.util.List;

import calremex.zallavia.com.module_main.model.entity.CommonListEntity;
import calremex.zallavia.com.module_main.model.entity.chart.ChartDataBean;

public class Device {

    /**
     * Codes for the followed field: 1 when the device is followed, 0 when not. Because followed is
     * an int that defaults to 0, a new Device reads as not followed until it is set.
     */
    public static  final int ATTENED_FOLLOW_CODE = 1;
    public static final  int UNATTENED_FOLLOW_CODE =0;


    /**
     * Values for deviceState that match its inline comment. Nothing here rejects other numbers,
     * and a newly built Device holds 0, which is none of the three.
     */
    public static final int  OFFLINE = 1;
    public static final int NORMAL = 2;
    public static final int ABNORMAL = 3;

    /**
     * Numeric id kept as a long primitive, so it reads 0 when only the two-argument constructor is
     * used.
     */
    private long deviceId;
    private String connectTime;
    private String realTimeState;
    private int deviceState ;//状态，1:离线，2:正常，3:故障

    /**
     * statusCode and statusDescription are stored apart from deviceState and are not derived from
     * it or from each other.
     */
    private int statusCode;
    private String statusDescription;

    /**
     * Energy amounts are kept as strings, each with its own unit string, so a value such as "12.5"
     * with unit "kWh" has to be parsed by the caller before any arithmetic. Value and unit are
     * linked by name only.
     */
    private String dailyOnGridDischarge;
    private String dailyOnGridDischargeUnit;
    private String totalOnGridDischarge;
    private String totalOnGridDischargeUnit;
    private String dailyPvDischarge;
    private String dailyPvDischargeUnit;
    private String totalPvDischarge;
    private String totalPvDischargeUnit;
    private String dailyBatteryCharge;
    private String dailyBatteryChargeUnit;
    private String dailyBatteryDischarge;
    private String dailyBatteryDischargeUnit;
    private String dailyLoadDischarge;
    private String dailyLoadDischargeUnit;

    /**
     * The total-load pair follows the same value-plus-unit pattern as the daily fields above.
     */
    private String totalLoadDischarge;
    private String totalLoadDischargeUnit;


    /**
     * Capacity is also text, and no separate unit field accompanies it.
     */
    private String capacity;
    private String sn;
    /**
     * Owning station id, set by the two-argument constructor together with sn.
     */
    private long stationId;


    private String imgeUrl;
    private String devName;
    /**
     * Alarm count is stored as text, not a number, and is null until set.
     */
    private String alarmCount;
    /**
     * deviceType is an int code, and deviceTypeName holds separate display text; the two are set
     * independently and nothing keeps them in step.
     */
    private int deviceType;
    private String deviceModel;
    private String deviceTypeName;
    // 1 : 关注的设备, 0 :未关注设备
    private int followed ;
    /**
     * used is stored and returned as given; no constant in this class defines its values.
     */
    private int  used;

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public String getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(String alarmCount) {
        this.alarmCount = alarmCount;
    }

    /**
     * Declared among the accessors but an ordinary field like the rest, null until its setter
     * runs.
     */
    private String generatedPower;

    // for chart
    private List<ChartDataBean> listStatisticData;
    /**
     * The operation and status lists hold CommonListEntity rows. Like listStatisticData they stay
     * null until a setter runs, so code that iterates them must check for null first.
     */
    private List<CommonListEntity> listOperaData;
    private List<CommonListEntity> listStatusData;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getStationId() {
        return stationId;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getImgeUrl() {
        return imgeUrl;
    }

    public void setImgeUrl(String imgeUrl) {
        this.imgeUrl = imgeUrl;
    }

    public String getGeneratedPower() {
        return generatedPower;
    }

    public void setGeneratedPower(String generatedPower) {
        this.generatedPower = generatedPower;
    }



    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    /**
     * Leaves every field at its Java default: null for objects, 0 for numbers. This lets code
     * create an empty instance and fill it through the setters.
     */
    public Device(){

    }
    /**
     * Sets only stationId and sn; all other fields keep their defaults. For example, deviceId is
     * 0, followed is 0 (not followed) and deviceState is 0.
     */
    public Device(long stationId, String sn){
        this.stationId = stationId;
        this.sn = sn;
    }



    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getFollowed() {
        return followed;
    }

    /**
     * Accepts any int; only ATTENED_FOLLOW_CODE and UNATTENED_FOLLOW_CODE carry a meaning defined
     * in this class.
     */
    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    public String getRealTimeState() {
        return realTimeState;
    }

    public void setRealTimeState(String realTimeState) {
        this.realTimeState = realTimeState;
    }

    public String getDailyOnGridDischarge() {
        return dailyOnGridDischarge;
    }

    public void setDailyOnGridDischarge(String dailyOnGridDischarge) {
        this.dailyOnGridDischarge = dailyOnGridDischarge;
    }

    public String getTotalOnGridDischarge() {
        return totalOnGridDischarge;
    }

    public void setTotalOnGridDischarge(String totalOnGridDischarge) {
        this.totalOnGridDischarge = totalOnGridDischarge;
    }

    public String getDailyPvDischarge() {
        return dailyPvDischarge;
    }

    public void setDailyPvDischarge(String dailyPvDischarge) {
        this.dailyPvDischarge = dailyPvDischarge;
    }

    public String getTotalPvDischarge() {
        return totalPvDischarge;
    }

    public void setTotalPvDischarge(String totalPvDischarge) {
        this.totalPvDischarge = totalPvDischarge;
    }

    public String getDailyBatteryCharge() {
        return dailyBatteryCharge;
    }

    public void setDailyBatteryCharge(String dailyBatteryCharge) {
        this.dailyBatteryCharge = dailyBatteryCharge;
    }

    public String getDailyBatteryDischarge() {
        return dailyBatteryDischarge;
    }

    public void setDailyBatteryDischarge(String dailyBatteryDischarge) {
        this.dailyBatteryDischarge = dailyBatteryDischarge;
    }

    public String getDailyLoadDischarge() {
        return dailyLoadDischarge;
    }

    public void setDailyLoadDischarge(String dailyLoadDischarge) {
        this.dailyLoadDischarge = dailyLoadDischarge;
    }

    public String getTotalLoadDischarge() {
        return totalLoadDischarge;
    }

    public void setTotalLoadDischarge(String totalLoadDischarge) {
        this.totalLoadDischarge = totalLoadDischarge;
    }

    public List<ChartDataBean> getListStatisticData() {
        return listStatisticData;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getListStatisticData.
     */
    public void setListStatisticData(List<ChartDataBean> listStatisticData) {
        this.listStatisticData = listStatisticData;
    }

    public List<CommonListEntity> getListOperaData() {
        return listOperaData;
    }

    public void setListOperaData(List<CommonListEntity> listOperaData) {
        this.listOperaData = listOperaData;
    }

    public List<CommonListEntity> getListStatusData() {
        return listStatusData;
    }

    /**
     * Replaces the list reference outright; passing null makes getListStatisticData-style null
     * checks necessary again for the status rows.
     */
    public void setListStatusData(List<CommonListEntity> listStatusData) {
        this.listStatusData = listStatusData;
    }

    public String getDailyOnGridDischargeUnit() {
        return dailyOnGridDischargeUnit;
    }

    public void setDailyOnGridDischargeUnit(String dailyOnGridDischargeUnit) {
        this.dailyOnGridDischargeUnit = dailyOnGridDischargeUnit;
    }

    public String getTotalOnGridDischargeUnit() {
        return totalOnGridDischargeUnit;
    }

    public void setTotalOnGridDischargeUnit(String totalOnGridDischargeUnit) {
        this.totalOnGridDischargeUnit = totalOnGridDischargeUnit;
    }

    public String getDailyPvDischargeUnit() {
        return dailyPvDischargeUnit;
    }

    public void setDailyPvDischargeUnit(String dailyPvDischargeUnit) {
        this.dailyPvDischargeUnit = dailyPvDischargeUnit;
    }

    public String getTotalPvDischargeUnit() {
        return totalPvDischargeUnit;
    }

    public void setTotalPvDischargeUnit(String totalPvDischargeUnit) {
        this.totalPvDischargeUnit = totalPvDischargeUnit;
    }

    public String getDailyBatteryChargeUnit() {
        return dailyBatteryChargeUnit;
    }

    public void setDailyBatteryChargeUnit(String dailyBatteryChargeUnit) {
        this.dailyBatteryChargeUnit = dailyBatteryChargeUnit;
    }

    public String getDailyBatteryDischargeUnit() {
        return dailyBatteryDischargeUnit;
    }

    public void setDailyBatteryDischargeUnit(String dailyBatteryDischargeUnit) {
        this.dailyBatteryDischargeUnit = dailyBatteryDischargeUnit;
    }

    public String getDailyLoadDischargeUnit() {
        return dailyLoadDischargeUnit;
    }

    public void setDailyLoadDischargeUnit(String dailyLoadDischargeUnit) {
        this.dailyLoadDischargeUnit = dailyLoadDischargeUnit;
    }

    public String getTotalLoadDischargeUnit() {
        return totalLoadDischargeUnit;
    }

    public void setTotalLoadDischargeUnit(String totalLoadDischargeUnit) {
        this.totalLoadDischargeUnit = totalLoadDischargeUnit;
    }

    /**
     * Returns used unchanged, which is 0 when it was never set.
     */
    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }
}
