/*
 * Paged device list request with filters by serial number, type, status, station name, company and
 * collector serial; every field is typed Object and stays null until set.
 */
package com.zallavia.main.ui.homeagent.monitor.api;

import com.hjq.http.config.IRequestApi;

public final class AppListDeviceOfOm implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/device/appListDeviceOfOm";
    }

    /**
     * start and limit page the list; unlike ListDeviceForInverterManager, paging here is by start
     * and limit rather than a page number.
     */
    private Object start;
    private Object deviceSn;
    private Object limit;
    private Object deviceType;
    private Object deviceStatus;
    private Object stationName;
    private Object companyId;
    private Object collectorSn;

    public void setStart(Object start) {
        this.start = start;
    }

    public void setDeviceSn(Object deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setLimit(Object limit) {
        this.limit = limit;
    }

    public void setDeviceType(Object deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceStatus(Object deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setStationName(Object stationName) {
        this.stationName = stationName;
    }

    public void setCompanyId(Object companyId) {
        this.companyId = companyId;
    }

    /**
     * The only getter; the other fields are write-only from outside.
     */
    public Object getCollectorSn() {
        return collectorSn;
    }

    public void setCollectorSn(Object collectorSn) {
        this.collectorSn = collectorSn;
    }
}
