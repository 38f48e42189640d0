/*
 * Carries one station's summary as a list entry: its id, name, picture address, current generated
 * power, energy for the day, a numeric status with its text, and a type text. Each measured value
 * is a string, with its unit held in a separate string, so the class does no parsing or unit
 * conversion and a caller joins the two for display. Accessors only read and write fields, with no
 * checks and only Java defaults: 0 for the id and status, null for each string.
 */
package calremex.zallavia.com.module_main.model.entity;

public class ListPlant {
    private long stationId;
    private String stationName;
    private String imgUrl;
    private String generatedPower;
    private String generatedPowerUnit;
    private String dayElec;
    private String dayElecUnit;
    /**
     * The numeric status and its description are set separately, and changing one does not update
     * the other, so a caller that changes the code must also supply matching text.
     */
    private int stationStatus;//电站状态
    private String stationStatusDesc; //状态描述
    private String plantTypeDesc;//电站类型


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
