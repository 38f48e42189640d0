/*
 * Element type of the listDeviceStatusList result: a numeric status code paired with its display
 * text, both set through plain setters; the code defaults to 0 and the text to null.
 */
package calremex.zallavia.com.module_main.model.entity.device;

//设备状态
public class DeviceStatus {
    private int deviceStatusCode;
    private String deviceStatusDesc;

    public int getDeviceStatusCode() {
        return deviceStatusCode;
    }

    public void setDeviceStatusCode(int deviceStatusCode) {
        this.deviceStatusCode = deviceStatusCode;
    }

    public String getDeviceStatusDesc() {
        return deviceStatusDesc;
    }

    public void setDeviceStatusDesc(String deviceStatusDesc) {
        this.deviceStatusDesc = deviceStatusDesc;
    }
}
