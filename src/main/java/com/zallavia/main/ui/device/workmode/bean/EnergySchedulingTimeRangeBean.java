/*
 * Carries one device's energy-scheduling time plan: a type, the device id, separate charge and
 * discharge period lists with their counts, three display flags, a permission value, a group key
 * and two period limits. Both period-list getters create and store an empty list when none is set,
 * so callers can add to the returned list directly and the change stays in the bean.
 */
package com.zallavia.main.ui.device.workmode.bean;

import java.util.ArrayList;
import java.util.List;

public class EnergySchedulingTimeRangeBean {

    private int type;
    private String deviceId;
    /**
     * These counts are stored separately from the lists; nothing here keeps chargeNum equal to
     * getChargeTimes().size().
     */
    private int chargeNum;
    private int dischargeNum;
    private List<BaseTimeRange> chargeTimes;
    private List<BaseTimeRange> dischargeTimes;
    private int companyShowFlag;
    private int customerShowFlag;
    private int realTimeShowFlag;
    private int permission;
    private String groupKey;
    private int uiMaxTimePeriod;//范围，最多段数
    /**
     * Separate from uiMaxTimePeriod; neither limit is applied to the lists by this class.
     */
    private int maxTimePeriod;

    public int getCompanyShowFlag() {
        return companyShowFlag;
    }

    public void setCompanyShowFlag(int companyShowFlag) {
        this.companyShowFlag = companyShowFlag;
    }

    public int getCustomerShowFlag() {
        return customerShowFlag;
    }

    public void setCustomerShowFlag(int customerShowFlag) {
        this.customerShowFlag = customerShowFlag;
    }

    public int getRealTimeShowFlag() {
        return realTimeShowFlag;
    }

    public void setRealTimeShowFlag(int realTimeShowFlag) {
        this.realTimeShowFlag = realTimeShowFlag;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public int getUiMaxTimePeriod() {
        return uiMaxTimePeriod;
    }

    public void setUiMaxTimePeriod(int uiMaxTimePeriod) {
        this.uiMaxTimePeriod = uiMaxTimePeriod;
    }

    public int getMaxTimePeriod() {
        return maxTimePeriod;
    }

    public void setMaxTimePeriod(int maxTimePeriod) {
        this.maxTimePeriod = maxTimePeriod;
    }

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

    /**
     * Lazily creates and keeps an empty list, so this never returns null. Passing null to the
     * setter just makes the next call create a new empty list.
     */
    public List<BaseTimeRange> getChargeTimes() {
        if(chargeTimes == null){
            chargeTimes = new ArrayList<>();
        }
        return chargeTimes;
    }

    public void setChargeTimes(List<BaseTimeRange> chargeTimes) {
        this.chargeTimes = chargeTimes;
    }

    /**
     * Same lazy creation as the charge list, kept separately, so the two lists never share one
     * instance.
     */
    public List<BaseTimeRange> getDischargeTimes() {
        if(dischargeTimes == null){
            dischargeTimes = new ArrayList<>();
        }
        return dischargeTimes;
    }

    /**
     * Stores the caller's list reference, so later changes made through either reference show up
     * in both.
     */
    public void setDischargeTimes(List<BaseTimeRange> dischargeTimes) {
        this.dischargeTimes = dischargeTimes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
