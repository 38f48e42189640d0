/*
 * Carries one device's peak-cut time plan: type, device id, peak and valley period lists with
 * their counts, three display flags, a permission value, a group key and two period limits. The
 * period lists are typed as ArrayList, not List, and both getters lazily create and keep an empty
 * list, so the result is never null and additions made through it stay in the bean.
 */
package com.zallavia.main.ui.device.workmode.bean;

import java.util.ArrayList;

public class PeakCutTimeRangeBean {

    private int type;
    private String deviceId;
    /**
     * Both counts are plain fields; neither is derived from, or checked against, the size of its
     * matching list.
     */
    private int peakPeriodCount;
    private int valleyPeriodCount;
    /**
     * Declared as ArrayList, so the setters accept only that type, and other List implementations
     * must be copied into one first.
     */
    private ArrayList<BaseTimeRange> peakPeriodTimes;
    private ArrayList<BaseTimeRange> valleyPeriodTimes;
    private int companyShowFlag;
    private int customerShowFlag;
    private int realTimeShowFlag;
    private int permission;
    private String groupKey;
    private int uiMaxTimePeriod;//范围，最多段数
    /**
     * Kept apart from uiMaxTimePeriod; neither value limits how many periods the lists hold.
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

    public int getPeakPeriodCount() {
        return peakPeriodCount;
    }

    public void setPeakPeriodCount(int peakPeriodCount) {
        this.peakPeriodCount = peakPeriodCount;
    }

    public int getValleyPeriodCount() {
        return valleyPeriodCount;
    }

    public void setValleyPeriodCount(int valleyPeriodCount) {
        this.valleyPeriodCount = valleyPeriodCount;
    }

    /**
     * A null field, whether never set or set to null, becomes a new empty ArrayList on this call
     * and is stored for later calls.
     */
    public ArrayList<BaseTimeRange> getPeakPeriodTimes() {
        if(peakPeriodTimes == null){
            peakPeriodTimes = new ArrayList<>();
        }
        return peakPeriodTimes;
    }

    public void setPeakPeriodTimes(ArrayList<BaseTimeRange> peakPeriodTimes) {
        this.peakPeriodTimes = peakPeriodTimes;
    }

    /**
     * Same lazy creation as the peak list, with its own instance, so peak and valley periods never
     * share storage.
     */
    public ArrayList<BaseTimeRange> getValleyPeriodTimes() {
        if(valleyPeriodTimes == null){
            valleyPeriodTimes = new ArrayList<>();
        }
        return valleyPeriodTimes;
    }

    public void setValleyPeriodTimes(ArrayList<BaseTimeRange> valleyPeriodTimes) {
        this.valleyPeriodTimes = valleyPeriodTimes;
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
