/*
 * Holds one page of devices, as HttpModel.listInverter and loadFollowListInfo return it, together
 * with a count across all pages. That count can therefore exceed the size of result.
 */
package calremex.zallavia.com.module_main.model.entity.device;

import java.util.List;

/**
 * One page of a device list and how many there are.
 */
public class DeviceListInfo {
    private int total;
    private List<calremex.zallavia.com.module_main.model.entity.ListDevice> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<calremex.zallavia.com.module_main.model.entity.ListDevice> getResult() {
        return result;
    }

    public void setResult(List<calremex.zallavia.com.module_main.model.entity.ListDevice> result) {
        this.result = result;
    }
}
