/*
 * Groups one multi-point setting of a device: the device and property it belongs to, its list of
 * choices, and its points. Each point is a DeviceSettingItemData that keeps its own current and
 * edit values.
 */
package calremex.zallavia.com.module_main.model.entity.device;

import java.util.List;

/**
 * A setting made of several points (such as a time period) of a device.
 */
public class DeviceMutiSettingItem {
    /**
     * The deviceId is a long here, while HttpModel.saveMutiYKConfig takes deviceId and property as
     * Object. These two fields line up with that call's first two arguments.
     */
    private long deviceId;
    private String property;
    private String remark;
    /**
     * timeType and valueType are plain int codes whose values are not defined in this class.
     * valueType has the same name as the field in DeviceSettingItemData.
     */
    private int timeType;
    private int valueType;
    private List<DeviceSettingItemEnumData> statusDescriptions;
    /**
     * Each point has its own propertyValue and propertyEditValue, separate from this object's
     * propertyEditValue. Editing a point leaves the whole-setting value unchanged.
     */
    private List<DeviceSettingItemData> pointList;
    /**
     * This edit value for the whole setting is null until set.
     */
    private String propertyEditValue;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public List<DeviceSettingItemEnumData> getStatusDescriptions() {
        return statusDescriptions;
    }

    public void setStatusDescriptions(List<DeviceSettingItemEnumData> statusDescriptions) {
        this.statusDescriptions = statusDescriptions;
    }

    public List<DeviceSettingItemData> getPointList() {
        return pointList;
    }

    public void setPointList(List<DeviceSettingItemData> pointList) {
        this.pointList = pointList;
    }

    public String getPropertyEditValue() {
        return propertyEditValue;
    }

    public void setPropertyEditValue(String propertyEditValue) {
        this.propertyEditValue = propertyEditValue;
    }
}
