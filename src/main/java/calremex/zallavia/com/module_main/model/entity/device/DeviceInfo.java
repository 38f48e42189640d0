/*
 * Holds a device summary as plain fields with getters and setters: identity (stationId, sn,
 * collectorSn), a follow flag, model and type text, a numeric state with its description, a
 * state-of-charge string, and daily and total energy figures each paired with a unit string. No
 * accessor converts or checks values, so each field is null or zero until a setter runs and is
 * returned exactly as stored. Unlike Device, the type is a String here and off-grid figures are
 * included.
 */
package calremex.zallavia.com.module_main.model.entity.device;

public class DeviceInfo {
  /**
   * Kept as text, so callers have to parse it before comparing or computing with it.
   */
  private String soc;
  private long stationId;
  private String sn;
  /**
   * An int flag; the 1 and 0 codes defined in Device are not declared here, and nothing limits the
   * value.
   */
  private int followed;
  private String deviceModel;
  /**
   * A String here while Device stores the type as an int, so moving data between the two classes
   * needs a conversion.
   */
  private String deviceType;
  /**
   * deviceState holds the numeric code and deviceStateDesc holds its text. They are set separately
   * and can disagree if only one is updated.
   */
  private int deviceState;
  private String deviceStateDesc;
  private String deviceTypeName;
  private String dailyBatteryCharge;//显示数据
  /**
   * Each unit field pairs by name with the value field above it; for example, dailyBatteryCharge
   * "3.2" with unit "kWh" combines to 3.2 kWh. A null unit has to be handled by the caller.
   */
  private String dailyBatteryChargeUnit;
  private String dailyBatteryDischarge;//显示数据
  private String dailyBatteryDischargeUnit;
  private String dailyLoadDischarge;//显示数据
  private String dailyLoadDischargeUnit;
  private String dailyOffGridDischarge;//显示数据
  private String dailyOffGridDischargeUnit;
  private String dailyOnGridDischarge;//显示数据
  private String dailyOnGridDischargeUnit;
  private String dailyPvDischarge;//显示数据
  private String dailyPvDischargeUnit;
  private String totalLoadDischarge;//显示数据
  private String totalLoadDischargeUnit;
  private String totalOffGridDischarge;//显示数据
  private String totalOffGridDischargeUnit;
  private String totalOnGridDischarge;//显示数据
  private String totalOnGridDischargeUnit;
  private String totalPvDischarge;//显示数据
  private String totalPvDischargeUnit;

  /**
   * A long primitive, so an unset value reads 0 rather than null.
   */
  public long getStationId() {
    return stationId;
  }

  public void setStationId(long stationId) {
    this.stationId = stationId;
  }

  public String getSn() {
    return sn;
  }

  public void setSn(String sn) {
    this.sn = sn;
  }

  public String getSoc() {
    return soc;
  }

  public void setSoc(String soc) {
    this.soc = soc;
  }

  /**
   * Returns the raw flag; interpreting 1 or 0 is left to the caller.
   */
  public int getFollowed() {
    return followed;
  }

  public void setFollowed(int followed) {
    this.followed = followed;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public int getDeviceState() {
    return deviceState;
  }

  public void setDeviceState(int deviceState) {
    this.deviceState = deviceState;
  }

  public String getDeviceStateDesc() {
    return deviceStateDesc;
  }

  public void setDeviceStateDesc(String deviceStateDesc) {
    this.deviceStateDesc = deviceStateDesc;
  }

  public String getDeviceType() {
    return deviceType;
  }

  /**
   * Stores the type text as given; no mapping to a numeric code happens here.
   */
  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public String getDeviceTypeName() {
    return deviceTypeName;
  }

  public void setDeviceTypeName(String deviceTypeName) {
    this.deviceTypeName = deviceTypeName;
  }

  /**
   * Returns the value text alone; its unit comes from getDailyBatteryChargeUnit.
   */
  public String getDailyBatteryCharge() {
    return dailyBatteryCharge;
  }

  public void setDailyBatteryCharge(String dailyBatteryCharge) {
    this.dailyBatteryCharge = dailyBatteryCharge;
  }

  public String getDailyBatteryChargeUnit() {
    return dailyBatteryChargeUnit;
  }

  public void setDailyBatteryChargeUnit(String dailyBatteryChargeUnit) {
    this.dailyBatteryChargeUnit = dailyBatteryChargeUnit;
  }

  public String getDailyBatteryDischarge() {
    return dailyBatteryDischarge;
  }

  public void setDailyBatteryDischarge(String dailyBatteryDischarge) {
    this.dailyBatteryDischarge = dailyBatteryDischarge;
  }

  public String getDailyBatteryDischargeUnit() {
    return dailyBatteryDischargeUnit;
  }

  public void setDailyBatteryDischargeUnit(String dailyBatteryDischargeUnit) {
    this.dailyBatteryDischargeUnit = dailyBatteryDischargeUnit;
  }

  public String getDailyLoadDischarge() {
    return dailyLoadDischarge;
  }

  public void setDailyLoadDischarge(String dailyLoadDischarge) {
    this.dailyLoadDischarge = dailyLoadDischarge;
  }

  public String getDailyLoadDischargeUnit() {
    return dailyLoadDischargeUnit;
  }

  public void setDailyLoadDischargeUnit(String dailyLoadDischargeUnit) {
    this.dailyLoadDischargeUnit = dailyLoadDischargeUnit;
  }

  /**
   * Off-grid figures exist in this class but not in Device, and they follow the same
   * value-and-unit pattern.
   */
  public String getDailyOffGridDischarge() {
    return dailyOffGridDischarge;
  }

  public void setDailyOffGridDischarge(String dailyOffGridDischarge) {
    this.dailyOffGridDischarge = dailyOffGridDischarge;
  }

  public String getDailyOffGridDischargeUnit() {
    return dailyOffGridDischargeUnit;
  }

  public void setDailyOffGridDischargeUnit(String dailyOffGridDischargeUnit) {
    this.dailyOffGridDischargeUnit = dailyOffGridDischargeUnit;
  }

  public String getDailyOnGridDischarge() {
    return dailyOnGridDischarge;
  }

  public void setDailyOnGridDischarge(String dailyOnGridDischarge) {
    this.dailyOnGridDischarge = dailyOnGridDischarge;
  }

  public String getDailyOnGridDischargeUnit() {
    return dailyOnGridDischargeUnit;
  }

  public void setDailyOnGridDischargeUnit(String dailyOnGridDischargeUnit) {
    this.dailyOnGridDischargeUnit = dailyOnGridDischargeUnit;
  }

  public String getDailyPvDischarge() {
    return dailyPvDischarge;
  }

  public void setDailyPvDischarge(String dailyPvDischarge) {
    this.dailyPvDischarge = dailyPvDischarge;
  }

  public String getDailyPvDischargeUnit() {
    return dailyPvDischargeUnit;
  }

  public void setDailyPvDischargeUnit(String dailyPvDischargeUnit) {
    this.dailyPvDischargeUnit = dailyPvDischargeUnit;
  }

  /**
   * The total load value is independent of the daily load value; nothing keeps the two consistent.
   */
  public String getTotalLoadDischarge() {
    return totalLoadDischarge;
  }

  public void setTotalLoadDischarge(String totalLoadDischarge) {
    this.totalLoadDischarge = totalLoadDischarge;
  }

  public String getTotalLoadDischargeUnit() {
    return totalLoadDischargeUnit;
  }

  public void setTotalLoadDischargeUnit(String totalLoadDischargeUnit) {
    this.totalLoadDischargeUnit = totalLoadDischargeUnit;
  }

  public String getTotalOffGridDischarge() {
    return totalOffGridDischarge;
  }

  public void setTotalOffGridDischarge(String totalOffGridDischarge) {
    this.totalOffGridDischarge = totalOffGridDischarge;
  }

  public String getTotalOffGridDischargeUnit() {
    return totalOffGridDischargeUnit;
  }

  public void setTotalOffGridDischargeUnit(String totalOffGridDischargeUnit) {
    this.totalOffGridDischargeUnit = totalOffGridDischargeUnit;
  }

  /**
   * Total on-grid text is returned as stored, possibly null if the data never supplied it.
   */
  public String getTotalOnGridDischarge() {
    return totalOnGridDischarge;
  }

  public void setTotalOnGridDischarge(String totalOnGridDischarge) {
    this.totalOnGridDischarge = totalOnGridDischarge;
  }

  public String getTotalOnGridDischargeUnit() {
    return totalOnGridDischargeUnit;
  }

  public void setTotalOnGridDischargeUnit(String totalOnGridDischargeUnit) {
    this.totalOnGridDischargeUnit = totalOnGridDischargeUnit;
  }

  public String getTotalPvDischarge() {
    return totalPvDischarge;
  }

  public void setTotalPvDischarge(String totalPvDischarge) {
    this.totalPvDischarge = totalPvDischarge;
  }

  public String getTotalPvDischargeUnit() {
    return totalPvDischargeUnit;
  }

  public void setTotalPvDischargeUnit(String totalPvDischargeUnit) {
    this.totalPvDischargeUnit = totalPvDischargeUnit;
  }

  /**
   * Declared after the accessors but behaves like any other field: null until setCollectorSn is
   * called.
   */
  private String collectorSn;

  public String getCollectorSn() {
    return collectorSn;
  }

  /**
   * Overwrites the previous collector serial without validation; passing null clears it.
   */
  public void setCollectorSn(String collectorSn) {
    this.collectorSn = collectorSn;
  }
}
