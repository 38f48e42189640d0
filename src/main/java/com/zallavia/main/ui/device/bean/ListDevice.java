/*
 * Plain holder: getters return what the setters stored, with no checks or derived values.
 * Primitive fields default to 0 or false, so a device id or status code of 0 may mean the value
 * was never set. isSelected and getSelected both read the same field, so callers can use either
 * accessor name.
 */
package com.zallavia.main.ui.device.bean;

/**
 * One device of a station's device list (inverter, storage or other device) as the list paths
 * return it; selected is only a mark of the pickers that show these rows.
 */
public class ListDevice {
    /**
     * Primitive long, so a missing id reads as 0.
     */
    private long deviceId;
    private String sn;
    private String deviceName;
    /**
     * The type is held as text beside its display name; the two are not linked here.
     */
    private String deviceType;
    private String deviceTypeName;
    private String deviceModel;
    /**
     * The status is kept as both a numeric code and a description; nothing here keeps them in
     * step.
     */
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

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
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

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    /** 1 when the user follows the device, 0 otherwise. */
    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    /** Whether the user may change the device's settings. */
    public boolean isWpermission() {
        return wpermission;
    }

    public void setWpermission(boolean wpermission) {
        this.wpermission = wpermission;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Second accessor for the same flag; it always returns what isSelected does.
     */
    public boolean getSelected() {
        return selected;
    }

    /**
     * This setter is the only way to change the selection mark.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
