/*
 * Holds one device row. It carries ids, model, state and its description, type description, and
 * the collector, company, station and event names. It also holds the type code, station id, name
 * and two Boolean flags. It implements java.io.Serializable, and every field is a String, Long or
 * Boolean, so a whole object can travel as a Serializable extra in an Intent or Bundle.
 */
package com.zallavia.main.ui.homeagent.monitor.bean;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes it, and objects serialized before such a change will not read back.
 */
public class DeviceInfo implements java.io.Serializable {
    /**
     * deviceId is a Long, but stationId below and CreateParamBean.deviceId are Strings, so passing
     * ids between them needs a conversion.
     */
    private Long deviceId;
    private String sn;
    private String deviceModel;
    /**
     * deviceState and deviceStateDesc are stored separately; the description is never derived from
     * the state here.
     */
    private String deviceState;
    private String deviceStateDesc;
    private String deviceTypeDesc;
    private String collectorSn;
    private String companyName;
    private String stationName;
    private String eventName;

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(String deviceState) {
        this.deviceState = deviceState;
    }

    public String getDeviceStateDesc() {
        return deviceStateDesc;
    }

    public void setDeviceStateDesc(String deviceStateDesc) {
        this.deviceStateDesc = deviceStateDesc;
    }

    public String getDeviceTypeDesc() {
        return deviceTypeDesc;
    }

    public void setDeviceTypeDesc(String deviceTypeDesc) {
        this.deviceTypeDesc = deviceTypeDesc;
    }

    public String getCollectorSn() {
        return collectorSn;
    }

    public void setCollectorSn(String collectorSn) {
        this.collectorSn = collectorSn;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /** Device type code and station id, as the device lists return them (read by the inverter manager). */
    private String deviceType;
    private String stationId;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    /** Device name, write permission and follow flag, as the agent device lists return them. */
    private String name;
    /**
     * These flags are Boolean, not boolean, so null means the flag was not set.
     * Boolean.TRUE.equals(getWpermission()) treats null as false without an unboxing
     * NullPointerException.
     */
    private Boolean wpermission;
    private Boolean attention;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getWpermission() {
        return wpermission;
    }

    public void setWpermission(Boolean wpermission) {
        this.wpermission = wpermission;
    }

    public Boolean getAttention() {
        return attention;
    }

    public void setAttention(Boolean attention) {
        this.attention = attention;
    }
}
