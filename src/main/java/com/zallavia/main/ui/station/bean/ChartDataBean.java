/*
 * Mutable holder for one chart point; ChartHelper builds its entries from these, and attaches each
 * one to its entry.
 */
package com.zallavia.main.ui.station.bean;

/**
 * One point of a station chart: its x label (time), its value as text, the series note and the
 * series colour (a colour resource id, see ChartHelper.colorList).
 */
public class ChartDataBean {
    private String time;
    /**
     * Text, turned into the plotted y value by ChartHelper through NumberUtil.parseFloat.
     */
    private String value;
    private String note;
    /**
     * A primitive int that defaults to 0. ChartHelper treats 0 as unset and then uses
     * colorList[0].
     */
    private int color;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
