/*
 * Holds a device's charge and discharge schedule: lists of ChargePeriod windows, the number of
 * windows in use and the maximum allowed for each kind. The counts and the lists are set
 * independently, and nothing here keeps them consistent with each other.
 */
package calremex.zallavia.com.module_local.model.entity;

import java.util.List;

public class TimeSet {
    /**
     * The four string constants are key names exposed to callers; no logic in this class uses
     * them.
     */
    public static final String CHARGE_COUNT_SIGN = "chargeCount";
    public static final String DISCHARGE_COUNT_SIGN = "disChargeCount";
    public static final String CHARGE_SIGN = "charge";
    public static final String DISCHARGE_SIGN = "disCharge";
    /**
     * Stored apart from chargeTimes, so it may differ from the list's size.
     */
    private int chargeNum; //当前使用的充电段个数
    private List<ChargePeriod> chargeTimes; // 充电时间
    private int dischargeNum; //当前使用的放电段个数
    private List<ChargePeriod> dischargeTimes; // 放电时间
   /**
    * An upper limit that callers read through getMaxChargeNum; the setters here do not enforce it.
    */
   private int maxChargeNum;  // 最大充电时间段
    private int maxDisChargeNum;  // 最大放电时间段


    public int getChargeNum() {
        return chargeNum;
    }

    public void setChargeNum(int chargeNum) {
        this.chargeNum = chargeNum;
    }

    public int getDischargeNum() {
        return dischargeNum;
    }

    public void setDischargeNum(int dischargeNum) {
        this.dischargeNum = dischargeNum;
    }

    public List<ChargePeriod> getChargeTimes() {
        return chargeTimes;
    }

    public void setChargeTimes(List<ChargePeriod> chargeTimes) {
        this.chargeTimes = chargeTimes;
    }

    public List<ChargePeriod> getDischargeTimes() {
        return dischargeTimes;
    }

    public void setDischargeTimes(List<ChargePeriod> dischargeTimes) {
        this.dischargeTimes = dischargeTimes;
    }

    public int getMaxChargeNum() {
        return maxChargeNum;
    }

    public void setMaxChargeNum(int maxChargeNum) {
        this.maxChargeNum = maxChargeNum;
    }

    public int getMaxDisChargeNum() {
        return maxDisChargeNum;
    }

    public void setMaxDisChargeNum(int maxDisChargeNum) {
        this.maxDisChargeNum = maxDisChargeNum;
    }
}
