/*
 * Carries one device's output-control time plan: type, device id, a period count and a period
 * list, three display flags, a permission value, a group key and two period limits. It matches the
 * other time-range beans in shape, but its period-list getter returns the field unchanged instead
 * of creating an empty list.
 */
package com.zallavia.main.ui.device.workmode.bean;

import java.util.List;

public class OutControlTimeRangeBean {

    private int type;
    private String deviceId;
    /**
     * Stored separately from the list; nothing ties it to outControllerModePeriodTimes.size().
     */
    private int outControllerModePeriodCount;
    private List<BaseTimeRange> outControllerModePeriodTimes;
    private int companyShowFlag;
    private int customerShowFlag;
    private int realTimeShowFlag;
    private int permission;
    private String groupKey;
    private int uiMaxTimePeriod;//范围，最多段数
    /**
     * Independent of uiMaxTimePeriod; neither limit is enforced on the list here.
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

    public int getOutControllerModePeriodCount() {
        return outControllerModePeriodCount;
    }

    public void setOutControllerModePeriodCount(int outControllerModePeriodCount) {
        this.outControllerModePeriodCount = outControllerModePeriodCount;
    }

    /**
     * No empty list is created here, so this returns null until a list is set, and callers must
     * check for null before iterating or adding.
     */
    public List<BaseTimeRange> getOutControllerModePeriodTimes() {
        return outControllerModePeriodTimes;
    }

    public void setOutControllerModePeriodTimes(List<BaseTimeRange> outControllerModePeriodTimes) {
        this.outControllerModePeriodTimes = outControllerModePeriodTimes;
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
