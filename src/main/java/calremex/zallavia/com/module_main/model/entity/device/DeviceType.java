/*
 * Pairs a device type code with its name, as HttpModel.loadDeviceTypeList returns it. The code is
 * the value loadFollowListInfo sends as deviceTypeCode.
 */
package calremex.zallavia.com.module_main.model.entity.device;

/**
 * A device type of the device filter.
 */
public class DeviceType {
    private String deviceTypeCode;
    private String deviceTypeName;

    public String getDeviceTypeCode() {
        return deviceTypeCode;
    }

    public void setDeviceTypeCode(String deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    /**
     * The no-argument constructor leaves both fields null, so the object can be created empty and
     * filled through the setters.
     */
    public DeviceType() {
    }

    public DeviceType(String deviceTypeCode, String deviceTypeName) {
        this.deviceTypeCode = deviceTypeCode;
        this.deviceTypeName = deviceTypeName;
    }
}
