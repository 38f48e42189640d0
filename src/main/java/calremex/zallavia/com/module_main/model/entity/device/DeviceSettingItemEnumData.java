/*
 * Serves as the items of the statusDescriptions lists in DeviceSettingItemData and
 * DeviceMutiSettingItem. Both fields are text, so a numeric val stays a string.
 */
package calremex.zallavia.com.module_main.model.entity.device;

/**
 * One choice of a setting: its name and the value written.
 */
public class DeviceSettingItemEnumData {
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
