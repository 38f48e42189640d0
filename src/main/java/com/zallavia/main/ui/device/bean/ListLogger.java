/*
 * Holds one data collector as listed for a station: its id, serial number, signal text, status
 * code with its display text, connection type name, company id and a permission flag, together
 * with the devices attached under it. Every accessor stores or returns its field unchanged, so the
 * attached device list may be null or empty exactly as it was set.
 */
package com.zallavia.main.ui.device.bean;

import java.util.List;

/**
 * <pre>
 *     @Description  : 采集器信息列表
 * </pre>
 */
public class ListLogger {

    /**
     * 采集器id
     */
    private long collectorId;
    /**
     * signalIntensity : #
     * sn : EL98-P-070513-V3-0009
     * collectorStatusCode : 1
     * collectorStatusDescription : 离线
     * collectorTypeName : 以太网
     */
    private String signalIntensity;
    private String sn;
    /**
     * Numeric status; the readable text for the same status is stored separately in
     * collectorStatusDescription, and nothing here keeps the two in step.
     */
    private int collectorStatusCode;
    private String collectorStatusDescription;
    private String collectorTypeName;
    /**
     * Kept as a string, unlike the numeric collectorId.
     */
    private String companyId;

    /**
     * Flag read through isWpermission; false until a caller sets it.
     */
    private boolean wpermission;
    /**
     * 下挂设备列表数据
     */
    private List<ListDevice> stationListDevice;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public boolean isWpermission() {
        return wpermission;
    }

    public void setWpermission(boolean wpermission) {
        this.wpermission = wpermission;
    }

    public long getCollectorId() {
        return collectorId;
    }

    public void setCollectorId(long collectorId) {
        this.collectorId = collectorId;
    }

    public String getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(String signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getCollectorStatusCode() {
        return collectorStatusCode;
    }

    public void setCollectorStatusCode(int collectorStatusCode) {
        this.collectorStatusCode = collectorStatusCode;
    }

    public String getCollectorStatusDescription() {
        return collectorStatusDescription;
    }

    public void setCollectorStatusDescription(String collectorStatusDescription) {
        this.collectorStatusDescription = collectorStatusDescription;
    }

    public List<ListDevice> getStationListDevice() {
        return stationListDevice;
    }

    public void setStationListDevice(List<ListDevice> stationListDevice) {
        this.stationListDevice = stationListDevice;
    }

    public String getCollectorTypeName() {
        return collectorTypeName;
    }

    public void setCollectorTypeName(String collectorTypeName) {
        this.collectorTypeName = collectorTypeName;
    }
}
