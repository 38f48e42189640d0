/*
 * Pairs a remote-control register flag name with its value kind, as in the example in the class
 * comment; both fields are plain strings with unchecked getters and setters.
 */
package com.zallavia.main.ui.device.bean;

/**
 * 设备遥控Tag
 */
public class DevSetTag {

    /**
     * reflag : REMOTE_CONTROL_CHARGE_DISCHARGE_CONTROL
     * type : enum/bit/set
     */

    private String reflag;
    private String type;

    public String getReflag() {
        return reflag;
    }

    public void setReflag(String reflag) {
        this.reflag = reflag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
