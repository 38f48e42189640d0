/*
 * Holds a station summary for station lists. It stores the id, name and image URL, plus generated
 * power and the day's energy, each as text with a separate unit string. It also has a numeric
 * status with its description text. There is no logic, and every field starts null or 0 until its
 * setter runs.
 */
package com.zallavia.main.ui.home.alarm;

public class PlantBean {
    /**
     * A long id, the same type as stationId in AlarmBean.
     */
    private long stationId;
    private String stationName;
    private String imgUrl;
    /**
     * Value and unit are separate strings, so a display must join generatedPower with
     * generatedPowerUnit.
     */
    private String generatedPower;
    private String generatedPowerUnit;
    /**
     * Same split as generated power: the number as text here, the unit in dayElecUnit.
     */
    private String dayElec;
    private String dayElecUnit;
    /**
     * Numeric status code, with stationStatusDesc holding its text; nothing here ties the two
     * together, so both must be set.
     */
    private int stationStatus;
    private String stationStatusDesc;
    private String plantTypeDesc;

    public long getStationId() {
        return stationId;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGeneratedPower() {
        return generatedPower;
    }

    public void setGeneratedPower(String generatedPower) {
        this.generatedPower = generatedPower;
    }

    public String getGeneratedPowerUnit() {
        return generatedPowerUnit;
    }

    public void setGeneratedPowerUnit(String generatedPowerUnit) {
        this.generatedPowerUnit = generatedPowerUnit;
    }


    public String getDayElec() {
        return dayElec;
    }

    public void setDayElec(String dayElec) {
        this.dayElec = dayElec;
    }

    public String getDayElecUnit() {
        return dayElecUnit;
    }

    public void setDayElecUnit(String dayElecUnit) {
        this.dayElecUnit = dayElecUnit;
    }

    public int getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(int stationStatus) {
        this.stationStatus = stationStatus;
    }

    public String getStationStatusDesc() {
        return stationStatusDesc;
    }

    public void setStationStatusDesc(String stationStatusDesc) {
        this.stationStatusDesc = stationStatusDesc;
    }

    public String getPlantTypeDesc() {
        return plantTypeDesc;
    }

    public void setPlantTypeDesc(String plantTypeDesc) {
        this.plantTypeDesc = plantTypeDesc;
    }
}
