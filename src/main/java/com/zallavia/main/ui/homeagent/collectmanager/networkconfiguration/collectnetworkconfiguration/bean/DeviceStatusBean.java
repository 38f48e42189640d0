/*
 * Pairs a device string with a numeric status; status is a boxed Integer that stays null until
 * set, so readers must allow for null before comparing it.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration.bean;

public class DeviceStatusBean {
    private String device;
    private Integer status;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
