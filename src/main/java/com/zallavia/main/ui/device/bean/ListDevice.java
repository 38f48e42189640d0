package com.zallavia.main.ui.device.bean;

/**
 * One device of a station's device list (inverter, storage or other device) as the list paths
 * return it; selected is only a mark of the pickers that show these rows.
 */
public class ListDevice {
    private long deviceId;
    private String sn;
    private String deviceName;
    private String deviceType;
    private String deviceTypeName;
    private String deviceModel;
    private int statusCode;
    private String statusDescription;
    private int followed;
    private boolean wpermission;
    private boolean selected;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    /** 1 when the user follows the device, 0 otherwise. */
    public int getFollowed() {
        return followed;
    }

    /** Whether the user may change the device's settings. */
    public boolean isWpermission() {
        return wpermission;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
