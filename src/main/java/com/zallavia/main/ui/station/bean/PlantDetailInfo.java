/*
 * Groups what is known about one plant into one object: base info, real-time power data, the ems
 * readings, two separate key-data blocks, the id, state and serial of one device, and a
 * write-permission flag. Every field is set and read through plain accessors with no checks, so
 * any nested object may be null until it is filled.
 */
package com.zallavia.main.ui.station.bean;

public class PlantDetailInfo {
    private PlantInfo plantBaseInfo;
    private PlantPowerData plantRealTimeData;
    private EmsPlantInfoOutPut emsPlantInfoOutPut;
    /**
     * pv and estore key data share one type but are held apart, so callers must pick the matching
     * getter.
     */
    private PlantKeyData pvPlantKeyDataInfo;
    private PlantKeyData estorePlantKeyDataInfo;
    /**
     * deviceId is a boxed Integer and can be null; assigning it to an int unboxes it and throws
     * NullPointerException when it is null.
     */
    private Integer deviceId;
    private String deviceState;
    private String deviceSn;
    /**
     * A primitive boolean that starts false, so permission stays off unless set to true.
     */
    private boolean wpermission;

    public boolean isWpermission() {
        return wpermission;
    }

    public void setWpermission(boolean wPermission) {
        this.wpermission = wPermission;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(String deviceState) {
        this.deviceState = deviceState;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public EmsPlantInfoOutPut getEmsPlantInfoOutPut() {
        return emsPlantInfoOutPut;
    }

    public void setEmsPlantInfoOutPut(EmsPlantInfoOutPut emsPlantInfoOutPut) {
        this.emsPlantInfoOutPut = emsPlantInfoOutPut;
    }

    public PlantInfo getPlantBaseInfo() {
        return plantBaseInfo;
    }

    public void setPlantBaseInfo(PlantInfo plantBaseInfo) {
        this.plantBaseInfo = plantBaseInfo;
    }

    public PlantPowerData getPlantRealTimeData() {
        return plantRealTimeData;
    }

    public void setPlantRealTimeData(PlantPowerData plantRealTimeData) {
        this.plantRealTimeData = plantRealTimeData;
    }

    public PlantKeyData getPvPlantKeyDataInfo() {
        return pvPlantKeyDataInfo;
    }

    public void setPvPlantKeyDataInfo(PlantKeyData plantKeyDataInfo) {
        this.pvPlantKeyDataInfo = plantKeyDataInfo;
    }


    public PlantKeyData getEstorePlantKeyDataInfo() {
        return estorePlantKeyDataInfo;
    }

    public void setEstorePlantKeyDataInfo(PlantKeyData estorePlantKeyDataInfo) {
        this.estorePlantKeyDataInfo = estorePlantKeyDataInfo;
    }
}
