/*
 * Holds one alarm event for the alarm screens. It records what happened (id, name, code, level),
 * where (station and device), when (creation time as text and as a Date, plus a time zone) and
 * whether the event is solved. It is a plain holder with paired getters and setters and no logic.
 * Nothing in it keeps creatTime and creatTimeDate in step, so whoever fills one must set the other
 * as well.
 */
package com.zallavia.main.ui.home.alarm;

import java.util.Date;

public class AlarmBean {

    /**
     * Level codes are kept as strings while eventLevel is an int, so comparing the two needs a
     * conversion. Values 1 and 2 match the fault and engineering-alarm levels noted on eventLevel.
     */
    public static final String FAULT_LEVEL = "1";
    public static final String ALARM_LEVEL = "2";

    public static final String OFFLINE_LEVEL = "3";

    private String creatTime;//Creat Time of alarm

    /**
     * Filled separately from creatTime and stays null until setCreatTimeDate is called.
     */
    private Date creatTimeDate;

    private String timeZone;
    private String eventId;//故障编号
    private String eventName;//故障名称
    private int eventLevel;//1.故障|2.工程告警
    private String levelName;
    private String deviceType;//设备类型(1000/1001/1002分别 表示协记站,逆变器,电池)
    private String deviceTypeName;//设备类型 名称 的多语言(1000/1001/1002分别 表示协记站,逆变器,电池)
    private String sn;//设备序列号sn
    private long stationId;//电站id
    private long deviceId;//数字设备id
    private String stationName;//电站名称
    private String eventCode;//故障码
    private String unsolvedEventLogId;
    /**
     * Defaults to false, so an event counts as unsolved until this is set.
     */
    private boolean solvedEvent;//是否为已解决事件

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getEventLevel() {
        return eventLevel;
    }

    public void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getStationId() {
        return stationId;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    /**
     * Takes an int, which widens into the long deviceId field.
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }


    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public boolean isSolvedEvent() {
        return solvedEvent;
    }

    public void setSolvedEvent(boolean solvedEvent) {
        this.solvedEvent = solvedEvent;
    }

    public Date getCreatTimeDate() {
        return creatTimeDate;
    }

    public void setCreatTimeDate(Date creatTimeDate) {
        this.creatTimeDate = creatTimeDate;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getUnsolvedEventLogId() {
        return unsolvedEventLogId;
    }

    public void setUnsolvedEventLogId(String unsolvedEventLogId) {
        this.unsolvedEventLogId = unsolvedEventLogId;
    }

}
