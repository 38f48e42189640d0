/*
 * Holds one device row, filled through setters; numbers read 0 and strings null until set.
 */
package calremex.zallavia.com.module_main.model.entity;

/**
 * A device row of the lists: its id, serial, type, state and whether it is followed.
 */
public class ListDevice {
    /**
     * A long, so ids above the int range fit.
     */
    private long deviceId;
    private String sn;
    /**
     * deviceType pairs with deviceTypeName, the text shown for it.
     */
    private String deviceType;
    private String deviceTypeName;
    /**
     * statusCode pairs with statusDescription, its text for display.
     */
    private int statusCode;
    private String statusDescription;
    /**
     * followed and used are ints rather than booleans, and both read 0 until set.
     */
    private int followed;
    private int used;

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

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }
}
