/*
 * Offers getters only, so code using it can read the block's property, remark, shutdown flag and
 * point list but cannot change them.
 */
package com.zallavia.main.ui.device.bean;

import java.util.List;

/**
 * A block of settings written together (组串遥控): the block's property and name, and its points.
 */
public class DeviceMutiSettingItem {
    private String property;
    private String remark;
    /** The block takes effect only after the device is shut down. */
    private boolean isShutdown;
    /**
     * Null until filled, so callers check it before iterating.
     */
    private List<DeviceSettingItemData> pointList;

    public String getProperty() {
        return property;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isShutdown() {
        return isShutdown;
    }

    public List<DeviceSettingItemData> getPointList() {
        return pointList;
    }
}
