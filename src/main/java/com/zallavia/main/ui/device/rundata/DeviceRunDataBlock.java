/*
 * Carries one run-data group as parsed from a reply. dataPoint is kept as a plain Object because
 * its shape depends on showType.
 */
package com.zallavia.main.ui.device.rundata;

import java.util.List;

/**
 * One group of a device's run data. showType 1 (and 0) holds a list of points in dataPoint; showType
 * 2 holds a table: dataPoint maps each row key to its cells, header names the columns.
 */
public class DeviceRunDataBlock {
    private String groupName;
    private int showType;
    private List<String> header;
    /**
     * Readers must check showType before converting it: it holds a list for 0 or 1 and a map of
     * row key to cells for 2. It is null when the reply omits it.
     */
    private Object dataPoint;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<String> getHeader() {
        return header;
    }

    public void setHeader(List<String> header) {
        this.header = header;
    }

    public Object getDataPoint() {
        return dataPoint;
    }

    public void setDataPoint(Object dataPoint) {
        this.dataPoint = dataPoint;
    }
}
