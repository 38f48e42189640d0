/*
 * Plain mutable holder filled through setters and read through getters. No field is checked or
 * defaulted. value is kept as text, so any number formatting is done by whoever fills it.
 */
package com.zallavia.main.ui.station;

/**
 * One figure of the station overview: its title, value, unit and icon.
 */
public class StationMoreInfoBean {
    private String title;
    private String value;
    private String unit;
    /**
     * Boxed, so an unset icon reads as null; a caller that unboxes it must check for null first.
     */
    private Integer icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }
}
