/*
 * Holds one option of a station device-type list: a value, its display name and a selection flag.
 * The two-argument constructor fills value and name for fixed options, while the empty one leaves
 * both null. selected starts false either way.
 */
package com.zallavia.main.ui.homeagent.monitor.bean;

public class StationDeviceType {
    private String value;
    private String name;
    /** Marks the row chosen in a list (read and set directly by the adapters). */
    public boolean selected;

    public StationDeviceType() {
    }

    public StationDeviceType(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
