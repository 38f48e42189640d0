/*
 * Holds a device's run data as two lists of DeviceRunDataBlock groups plus an update time string.
 * The getters return the lists exactly as set, so either may be null when never assigned.
 */
package com.zallavia.main.ui.device.rundata;

import java.util.List;

public class DeviceRunData {

    private List<DeviceRunDataBlock> tableYcInfos;
    private List<DeviceRunDataBlock> statusInfos;
    /**
     * Kept as text; nothing here parses or formats it.
     */
    private String updateTime;

    public List<DeviceRunDataBlock> getTableYcInfos() {
        return tableYcInfos;
    }

    public void setTableYcInfos(List<DeviceRunDataBlock> tableYcInfos) {
        this.tableYcInfos = tableYcInfos;
    }

    public List<DeviceRunDataBlock> getStatusInfos() {
        return statusInfos;
    }

    public void setStatusInfos(List<DeviceRunDataBlock> statusInfos) {
        this.statusInfos = statusInfos;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
