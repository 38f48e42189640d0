/*
 * Holds one alarm event as a plain data object: event id, name and numeric level with its display
 * name, device type, the device and station it belongs to, the creation time kept both as text and
 * as a Date, and a solved flag. Nothing here derives one field from another; every value comes in
 * through its setter and is returned unchanged by its getter.
 */
package calremex.zallavia.com.module_main.model.entity.alarm;

import java.util.Date;

public class Alarm {
    /**
     * The level constants are strings while eventLevel is an int, so comparing them needs a
     * conversion, for example String.valueOf(getEventLevel()).equals(ALARM_LEVEL).
     */
    public static final String FAULT_LEVEL="1";
    public static final String ALARM_LEVEL="2";
    public static final String OFFLINE_LEVEL="3";
    private  int eventId;
    private  String eventName;
    private  int eventLevel;
    private  String levelName;
    private String deviceType;
    private  String deviceTypeName;
    private  String sn;
    private long stationId;
    private long deviceId;
    private String stationName;
    /**
     * creatTime and creatTimeDate are set independently and never synchronised here, so a caller
     * that fills one must fill the other if both are read later.
     */
    private String creatTime;
    private Date creatTimeDate;

    public boolean isSolvedEvent() {
        return solvedEvent;
    }

    public void setSolvedEvent(boolean solvedEvent) {
        this.solvedEvent = solvedEvent;
    }

    /**
     * solvedEvent defaults to false until setSolvedEvent is called; its accessors sit above the
     * field declaration.
     */
    private boolean solvedEvent;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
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



    public Date getCreatTimeDate() {
        return creatTimeDate;
    }

    public void setCreatTimeDate(Date creatTimeDate) {
        this.creatTimeDate = creatTimeDate;
    }
}
