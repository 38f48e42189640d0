/*
 * Holds the fields for creating a work order: type and level as Integers, the station, device and
 * event it concerns, a describe text and a list of URL strings. Every field starts null.
 */
package com.zallavia.main.ui.homeagent.ordermanager.createorder.bean;

import java.util.List;

public class CreateParamBean {
    /**
     * type and level are Integers here, while WorkOrderMy, WorkOrderNeed and OrderDetailBean carry
     * level as a String, so values moving between them need a conversion.
     */
    private Integer type;
    private Integer level;
    private String stationId;
    private String deviceId;
    private String eventCode;
    /**
     * eventCreateTime is a String, like AlarmBean's time fields, so an alarm's time text can be
     * copied in unchanged.
     */
    private String eventCreateTime;
    private String describe;
    /**
     * setUrls stores the caller's list by reference, so later changes to that list change what
     * this object holds.
     */
    private List<String> urls;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventCreateTime() {
        return eventCreateTime;
    }

    public void setEventCreateTime(String eventCreateTime) {
        this.eventCreateTime = eventCreateTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
