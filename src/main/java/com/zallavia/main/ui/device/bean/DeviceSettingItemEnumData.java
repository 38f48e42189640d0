/*
 * Serializable, so a choice can travel in an Intent or Bundle. Both the name and the value are
 * kept as text and are null until set.
 */
package com.zallavia.main.ui.device.bean;

import java.io.Serializable;

/**
 * One choice of an enumerated setting: the name shown and the value written to the device.
 */
public class DeviceSettingItemEnumData implements Serializable {
    private String name;
    private String val;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
