/*
 * Holds a plant's current power readings as strings: pv, grid, battery and load power, each paired
 * with a separate unit string, plus soc and deviceNum. The fields are plain get/set pairs with no
 * conversion or validation, and any field never set reads as null.
 */
package calremex.zallavia.com.module_main.model.entity;

public class PlantPowerData {
    private String pvPower;
    private String pvPowerUnit;
    private String gridPower;
    private String gridPowerUnit;
    private String batteryPower;
    private String batteryPowerUnit;
    private String loadPower;
    private String loadPowerUnit;
    /**
     * soc and deviceNum have no unit companion, unlike the four power readings, so any unit or
     * formatting for them is left to the reader. Both are strings, so the caller must parse them
     * before any numeric use.
     */
    private String soc;
    private String deviceNum;

    /**
     * pvPower and pvPowerUnit are independent; showing a reading needs both set, and nothing here
     * ties one to the other.
     */
    public String getPvPower() {
        return pvPower;
    }

    public void setPvPower(String pvPower) {
        this.pvPower = pvPower;
    }

    public String getPvPowerUnit() {
        return pvPowerUnit;
    }

    public void setPvPowerUnit(String pvPowerUnit) {
        this.pvPowerUnit = pvPowerUnit;
    }

    public String getGridPower() {
        return gridPower;
    }

    public void setGridPower(String gridPower) {
        this.gridPower = gridPower;
    }

    public String getGridPowerUnit() {
        return gridPowerUnit;
    }

    public void setGridPowerUnit(String gridPowerUnit) {
        this.gridPowerUnit = gridPowerUnit;
    }

    public String getBatteryPower() {
        return batteryPower;
    }

    public void setBatteryPower(String batteryPower) {
        this.batteryPower = batteryPower;
    }

    public String getBatteryPowerUnit() {
        return batteryPowerUnit;
    }

    public void setBatteryPowerUnit(String batteryPowerUnit) {
        this.batteryPowerUnit = batteryPowerUnit;
    }

    public String getLoadPower() {
        return loadPower;
    }

    public void setLoadPower(String loadPower) {
        this.loadPower = loadPower;
    }

    public String getLoadPowerUnit() {
        return loadPowerUnit;
    }

    public void setLoadPowerUnit(String loadPowerUnit) {
        this.loadPowerUnit = loadPowerUnit;
    }

    public String getSoc() {
        return soc;
    }

    public void setSoc(String soc) {
        this.soc = soc;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }
}
