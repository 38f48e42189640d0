/*
 * Holds the page's devices in result, null until set; the getter returns the same list object.
 */
package com.zallavia.main.ui.device.bean;

import java.util.List;

/**
 * One page of a station's device list.
 */
public class DeviceListInfo {
    private List<ListDevice> result;

    public List<ListDevice> getResult() {
        return result;
    }

    public void setResult(List<ListDevice> result) {
        this.result = result;
    }
}
