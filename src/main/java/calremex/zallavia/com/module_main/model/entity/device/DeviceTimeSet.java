/*
 * Holds the reply of HttpModel.getDeviceTimeSettingInfo as two independent lists of ChargePeriod.
 * Each list is null until set, and nothing here checks whether periods overlap.
 */
package calremex.zallavia.com.module_main.model.entity.device;

import java.util.List;

/**
 * The charge and discharge periods set on a device.
 */
public class DeviceTimeSet {
    private List<calremex.zallavia.com.module_main.model.entity.ChargePeriod> chargeTimes;
    /**
     * The discharge list is kept apart from chargeTimes. A null list and an empty list are not
     * told apart by this class.
     */
    private List<calremex.zallavia.com.module_main.model.entity.ChargePeriod> dischargeTimes;

    public List<calremex.zallavia.com.module_main.model.entity.ChargePeriod> getChargeTimes() {
        return chargeTimes;
    }

    public void setChargeTimes(List<calremex.zallavia.com.module_main.model.entity.ChargePeriod> chargeTimes) {
        this.chargeTimes = chargeTimes;
    }

    public List<calremex.zallavia.com.module_main.model.entity.ChargePeriod> getDischargeTimes() {
        return dischargeTimes;
    }

    public void setDischargeTimes(List<calremex.zallavia.com.module_main.model.entity.ChargePeriod> dischargeTimes) {
        this.dischargeTimes = dischargeTimes;
    }
}
