/*
 * Read-only holder of one run-data point; with no setters or constructor arguments, its fields are
 * filled only by JSON parsing and otherwise stay null.
 */
package com.zallavia.main.ui.device.rundata;

/**
 * One point of a run-data group: its name and property, its value and, for status points, the
 * description of that value.
 */
public class DeviceRunDataItem {
    private String name;
    private String property;
    private String val;
    private String desp;

    public String getName() {
        return name;
    }

    public String getProperty() {
        return property;
    }

    public String getVal() {
        return val;
    }

    public String getDesp() {
        return desp;
    }
}
