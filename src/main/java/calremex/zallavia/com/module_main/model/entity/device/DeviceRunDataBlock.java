/*
 * Describes one group of run data with a show type, column headers and a data point. dataPoint is
 * typed Object, so readers must check its runtime type before casting it.
 */
package calremex.zallavia.com.module_main.model.entity.device;

import java.util.List;

/**
 * A block of a device's run data: its group, how it is shown, its column headers and points.
 */
public class DeviceRunDataBlock {
    private String groupName;
    private int showType;
    /**
     * The header titles are text. Nothing here ties the number of titles to the size or shape of
     * dataPoint.
     */
    private List<String> header;
    /**
     * dataPoint is stored without any conversion. Whatever object is set is handed back by
     * getDataPoint unchanged.
     */
    private Object dataPoint;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<String> getHeader() {
        return header;
    }

    public void setHeader(List<String> header) {
        this.header = header;
    }

    public Object getDataPoint() {
        return dataPoint;
    }

    public void setDataPoint(Object dataPoint) {
        this.dataPoint = dataPoint;
    }
}
