/*
 * Holds a plant's current power readings as strings, with each power value paired with a separate
 * Unit string, plus soc and deviceNum, which have no unit field. Fields start null and are filled
 * and read only through the plain accessors below.
 */
package com.zallavia.main.ui.station.bean;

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
     * soc and deviceNum are single strings with no Unit companion, stored and returned as given
     * with no numeric check.
     */
    private String soc;
    private String deviceNum;

    /**
     * The diesel generator pair follows the same value and Unit pattern as the other readings, and
     * its accessors are placed first.
     */
    private String dieselGeneratorPower;
    private String dieselGeneratorPowerUnit;

    /**
     * Each setter overwrites only its own field, so setting dieselGeneratorPower to "2.5" leaves
     * dieselGeneratorPowerUnit null unless it is set separately. The class has no equals or
     * toString of its own.
     */
    public String getDieselGeneratorPowerUnit() {
        return dieselGeneratorPowerUnit;
    }

    public void setDieselGeneratorPowerUnit(String dieselGeneratorPowerUnit) {
        this.dieselGeneratorPowerUnit = dieselGeneratorPowerUnit;
    }

    public String getDieselGeneratorPower() {
        return dieselGeneratorPower;
    }

    public void setDieselGeneratorPower(String dieselGeneratorPower) {
        this.dieselGeneratorPower = dieselGeneratorPower;
    }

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
