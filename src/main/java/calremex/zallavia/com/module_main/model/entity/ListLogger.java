/*
 * Holds one collector's id, serial text, signal text and a status given as a code plus a
 * description, together with the ListDevice entries attached to it. It only stores and returns
 * values.
 */
package calremex.zallavia.com.module_main.model.entity;

import java.util.List;

public class ListLogger {
    /**
     * Defaults to 0 until set.
     */
    private long collectorId;
    /**
     * The code and the description are set separately, so nothing keeps them consistent.
     */
    private int collectorStatusCode;
    private String collectorStatusDescription;
    /**
     * Stored as text, so no numeric range is checked.
     */
    private String signalIntensity;
    private String sn;
    /**
     * Null until set. The getter returns this list itself, not a copy.
     */
    private List<ListDevice> stationListDevice;

    public long getCollectorId() {
        return this.collectorId;
    }

    public void setCollectorId(long collectorId) {
        this.collectorId = collectorId;
    }

    public String getSignalIntensity() {
        return this.signalIntensity;
    }

    public void setSignalIntensity(String signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getCollectorStatusCode() {
        return this.collectorStatusCode;
    }

    public void setCollectorStatusCode(int collectorStatusCode) {
        this.collectorStatusCode = collectorStatusCode;
    }

    public String getCollectorStatusDescription() {
        return this.collectorStatusDescription;
    }

    public void setCollectorStatusDescription(String collectorStatusDescription) {
        this.collectorStatusDescription = collectorStatusDescription;
    }

    public List<ListDevice> getStationListDevice() {
        return this.stationListDevice;
    }

    public void setStationListDevice(List<ListDevice> stationListDevice) {
        this.stationListDevice = stationListDevice;
    }
}
