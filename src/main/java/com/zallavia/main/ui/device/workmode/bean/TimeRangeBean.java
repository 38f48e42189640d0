/*
 * Describes one time segment as start and end strings, plus either a color or a value, plus a
 * time-type code. Each constructor fills a different subset of fields, and the fields it skips
 * keep Java defaults: null for strings, 0 for ints.
 */
package com.zallavia.main.ui.device.workmode.bean;

public class TimeRangeBean {

    private String startTime;
    private String endTime;
    private String value;
    private int color;
    private int timeType = 0;//默认是普通类型


    /**
     * value stays null here and timeType stays at 0.
     */
    public TimeRangeBean(String startTime, String endTime, int color) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.color = color;
    }

    /**
     * Sets a text value instead of a color; color and timeType both stay 0.
     */
    public TimeRangeBean(String startTime, String endTime, String value) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.value = value;
    }

    /**
     * The only constructor that sets timeType; the others leave it at 0.
     */
    public TimeRangeBean(String startTime, String endTime, int color, int timetType) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.color = color;
        this.timeType = timetType;
    }


    /**
     * Leaves both times and the value null, and color and timeType at 0, until the setters fill
     * them.
     */
    public TimeRangeBean() {

    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timetType) {
        this.timeType = timetType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
