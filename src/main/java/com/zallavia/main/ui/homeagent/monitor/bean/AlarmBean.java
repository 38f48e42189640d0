/*
 * Holds one alarm row: the event's id, code, name and level, the device and station it belongs to,
 * and its times as text. Every field is boxed or a String, so an unset one reads as null, not
 * zero.
 */
package com.zallavia.main.ui.homeagent.monitor.bean;

public class AlarmBean {
    /**
     * eventId is a Long, while unsolvedEventLogId is a String, so comparing the two ids needs a
     * conversion.
     */
    private Long eventId;
    /**
     * eventCode is a String, the same type as CreateParamBean.eventCode, so it can be copied
     * across unchanged.
     */
    private String eventCode;
    private String eventName;
    private String eventLevel;
    private String sn;
    private String stationName;
    /**
     * deviceType, deviceTypeDesc and deviceTypeName are three independent strings, and none is
     * derived from another.
     */
    private String deviceType;
    private String deviceTypeDesc;
    private String deviceTypeName;
    /**
     * createTime and creatTime are separate fields with their own accessors, so setting one leaves
     * the other null. A reader that accepts either has to check both.
     */
    private String createTime;
    private String creatTime;
    /**
     * timeZone is plain text kept beside the times and is never applied to them here.
     */
    private String timeZone;
    private String unsolvedEventLogId;

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventLevel() {
        return eventLevel;
    }

    public void setEventLevel(String eventLevel) {
        this.eventLevel = eventLevel;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceTypeDesc() {
        return deviceTypeDesc;
    }

    public void setDeviceTypeDesc(String deviceTypeDesc) {
        this.deviceTypeDesc = deviceTypeDesc;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
    public String getUnsolvedEventLogId() {
        return unsolvedEventLogId;
    }

    public void setUnsolvedEventLogId(String unsolvedEventLogId) {
        this.unsolvedEventLogId = unsolvedEventLogId;
    }
}
