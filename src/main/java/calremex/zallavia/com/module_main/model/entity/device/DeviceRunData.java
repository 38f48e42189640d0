/*
 * Plain holder for the getDeviceRunData payload in APIService: two separately settable lists of
 * DeviceRunDataBlock, each null until its setter runs, with getters returning the stored list
 * itself.
 */
package calremex.zallavia.com.module_main.model.entity.device;

import java.util.List;

public class DeviceRunData {
    // 状态信息
    private List<DeviceRunDataBlock> statusInfos ;

    // 数据信息
    private List<DeviceRunDataBlock> tableYcInfos ;


    public List<DeviceRunDataBlock> getTableYcInfos() {
        return tableYcInfos;
    }

    public void setTableYcInfos(List<DeviceRunDataBlock> tableYcInfos) {
        this.tableYcInfos = tableYcInfos;
    }

    public List<DeviceRunDataBlock> getStatusInfos() {
        return statusInfos;
    }

    public void setStatusInfos(List<DeviceRunDataBlock> statusInfos) {
        this.statusInfos = statusInfos;
    }
}
