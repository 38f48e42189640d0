/*
 * Holds one plant, read and written only through getters and setters with no checks between
 * fields. Several values come in pairs of a code and the text shown for it: areaCode with
 * areaCodeName, gridType with gridTypeName, stationType with stationTypeName, timeZone with
 * timeZoneDesc, and stationStatus with stationStatusDesc. Capacity, angle and slope are text, so
 * they must be parsed before any arithmetic. Numbers read 0 and strings null until set.
 */
package calremex.zallavia.com.module_main.model.entity;

/**
 * A plant's details, as shown, edited and created.
 */
public class PlantInfo {
    /**
     * A long id that reads 0 until set.
     */
    private long stationId;
    private String stationName;
    private String address;
    private String adCode;
    private String angle;
    private String slope;
    private String areaCode;
    private String areaCodeName;
    /**
     * Text kept apart from its unit in capacityUnit, so a value such as 5 with the unit kW needs
     * both fields to be shown.
     */
    private String capacity;
    private String capacityUnit;
    private String creator;
    private String gridType;
    private String gridTypeName;
    /**
     * An address as text; null while no picture has been set.
     */
    private String imgUrl;
    private String onNetType;
    private String plantTypeDesc;
    /**
     * An int code; stationStatusDesc holds its text for display.
     */
    private int stationStatus;
    private String stationStatusDesc;
    private String stationType;
    private String stationTypeName;
    private String timeZone;
    private String timeZoneDesc;
    /**
     * Both coordinates default to 0.0, so a plant never given a position reads latitude 0 and
     * longitude 0.
     */
    private double latitude;
    private double longitude;
    /**
     * Stored as given; the kinds it takes are described on getPlantStyle.
     */
    private int plantStyle;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getSlope() {
        return slope;
    }

    public void setSlope(String slope) {
        this.slope = slope;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCodeName() {
        return areaCodeName;
    }

    public void setAreaCodeName(String areaCodeName) {
        this.areaCodeName = areaCodeName;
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

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getGridType() {
        return gridType;
    }

    public void setGridType(String gridType) {
        this.gridType = gridType;
    }

    public String getGridTypeName() {
        return gridTypeName;
    }

    public void setGridTypeName(String gridTypeName) {
        this.gridTypeName = gridTypeName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOnNetType() {
        return onNetType;
    }

    public void setOnNetType(String onNetType) {
        this.onNetType = onNetType;
    }

    public String getPlantTypeDesc() {
        return plantTypeDesc;
    }

    public void setPlantTypeDesc(String plantTypeDesc) {
        this.plantTypeDesc = plantTypeDesc;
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

    public String getStationType() {
        return stationType;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    public String getStationTypeName() {
        return stationTypeName;
    }

    public void setStationTypeName(String stationTypeName) {
        this.stationTypeName = stationTypeName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZoneDesc() {
        return timeZoneDesc;
    }

    public void setTimeZoneDesc(String timeZoneDesc) {
        this.timeZoneDesc = timeZoneDesc;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The plant's kind: 1 to 3 have generation (3 also storage); others have no generation chart.
     */
    public int getPlantStyle() {
        return plantStyle;
    }

    public void setPlantStyle(int plantStyle) {
        this.plantStyle = plantStyle;
    }
}
