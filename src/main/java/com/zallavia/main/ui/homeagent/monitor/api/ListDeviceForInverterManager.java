/*
 * Paged request for the inverter-manager device list, filtered by serial number, station, company,
 * collector, device type and status. Filters are typed String and paging is by one pageNumber,
 * unlike AppListDeviceOfOm which pages by start and limit with Object fields.
 */
package com.zallavia.main.ui.homeagent.monitor.api;

import com.hjq.http.config.IRequestApi;

/** Devices of the inverter-manager list; unset filters stay null and are left out of the request. */
public class ListDeviceForInverterManager implements IRequestApi {

    @Override
    public String getApi() {
        return "/agentapp/device/listDeviceForInverterManager";
    }

    private String sn;
    private String stationId;
    private String companyId;
    private String collectorId;
    /**
     * Type and status are held as text, so any numeric code for them must be turned into its
     * string form first.
     */
    private String deviceType;
    private String deviceStatus;
    /**
     * Boxed, so it too stays null until set; callers choose the page number themselves since no
     * default is given here.
     */
    private Integer pageNumber;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCollectorId() {
        return collectorId;
    }

    public void setCollectorId(String collectorId) {
        this.collectorId = collectorId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }
}
