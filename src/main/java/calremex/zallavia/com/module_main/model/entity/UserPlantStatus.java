/*
 * Holds a user's station status as an int flag and a device serial string, matching the JSON shape
 * in the class comment.
 */
package calremex.zallavia.com.module_main.model.entity;

/**
    {
    "isHasStation": 0,
    "deviceSn": ""

    }
 */
public class UserPlantStatus {
    /**
     * An int rather than a boolean, so any value, not just 0 or 1, is stored as given.
     */
    private int isHasStation;
    private String deviceSn;

    public int getIsHasStation() {
        return isHasStation;
    }

    public void setIsHasStation(int isHasStation) {
        this.isHasStation = isHasStation;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }
}
