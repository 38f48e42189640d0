/*
 * Holds one station's display data as plain mutable fields, each read and written through a
 * matching getter and setter with no checks or conversion; unset fields read as Java's defaults, 0
 * or null.
 */
package com.zallavia.main.ui.home.main.bean;

public class ListPlant {

    /**
     * The only identifier is a long, unlike the int station id used by the price setting bean, so
     * values passed between the two types need care if they exceed the int range.
     */
    private long stationId;
    private String stationName;
    private String imgUrl;
    /**
     * Amounts are kept as strings with their unit in a separate field, so a number and its unit
     * must be set together; nothing here parses, formats or validates either one.
     */
    private String generatedPower;
    private String generatedPowerUnit;
    private String dayElec;
    private String dayElecUnit;
    /**
     * Status is held twice, as an int code and as a separate description string, and the class
     * does nothing to keep the two consistent.
     */
    private int stationStatus;
    private String stationStatusDesc;
    private String plantTypeDesc;
    /**
     * Type is carried both here as a string and in plantTypeDesc; neither is derived from the
     * other.
     */
    private String stationType;
    private String capacity;//电站容量
    private String capacityUnit;//电站容量单位
    private String esCapacity;//储能容量
    private String esCapacityUnit;//储能容量单位
    /**
     * Stored as an int rather than a boolean, with no range enforced, so an unset field reads as 0
     * and any other value is passed through unchanged.
     */
    private int havePv;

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

    public String getStationType() {
        return stationType;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getCapacityUnit() {
        return capacityUnit;
    }

    public void setCapacityUnit(String capacityUnit) {
        this.capacityUnit = capacityUnit;
    }

    public String getEsCapacityUnit() {
        return esCapacityUnit;
    }

    public void setEsCapacityUnit(String esCapacityUnit) {
        this.esCapacityUnit = esCapacityUnit;
    }

    public String getEsCapacity() {
        return esCapacity;
    }

    public void setEsCapacity(String esCapacity) {
        this.esCapacity = esCapacity;
    }

    public int getHavePv() {
        return havePv;
    }

    public void setHavePv(int havePv) {
        this.havePv = havePv;
    }
}
