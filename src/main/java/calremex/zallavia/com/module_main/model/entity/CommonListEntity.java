/*
 * Carries one titled list tied to a device id and a list id. It keeps separate item lists for
 * data, status, setData and mutiYK entries, plus the forSet and retract flags. It only stores
 * values: every list stays null until set, and the getters hand back the stored list itself, so
 * changes made through a getter show up here.
 */
package calremex.zallavia.com.module_main.model.entity;

import java.util.List;

import calremex.zallavia.com.module_main.model.entity.device.DeviceMutiSettingItem;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSettingItemData;

public class CommonListEntity {
    private List<CommonItemEntity> data;
    /**
     * Stored as a long, but setDeviceId takes an int, so only ids within int range can be assigned
     * through it.
     */
    private long deviceId;
    private long listId;
    private List<DeviceMutiSettingItem> mutiYKData;
    private boolean retract;
    private List<DeviceSettingItemData> setData;
    private List<CommonItemEntity> statusData;
    private String title;
    /**
     * Starts false, and retract also defaults to false as a plain boolean field.
     */
    private boolean forSet = false;

    public long getListId() {
        return this.listId;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CommonItemEntity> getData() {
        return this.data;
    }

    public void setData(List<CommonItemEntity> data) {
        this.data = data;
    }

    public long getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isForSet() {
        return this.forSet;
    }

    public void setForSet(boolean forSet) {
        this.forSet = forSet;
    }

    public List<DeviceSettingItemData> getSetData() {
        return this.setData;
    }

    public void setSetData(List<DeviceSettingItemData> setData) {
        this.setData = setData;
    }

    public List<CommonItemEntity> getStatusData() {
        return this.statusData;
    }

    public void setStatusData(List<CommonItemEntity> statusData) {
        this.statusData = statusData;
    }

    public List<DeviceMutiSettingItem> getMutiYKData() {
        return this.mutiYKData;
    }

    public void setMutiYKData(List<DeviceMutiSettingItem> mutiYKData) {
        this.mutiYKData = mutiYKData;
    }

    public boolean isRetract() {
        return this.retract;
    }

    public void setRetract(boolean retract) {
        this.retract = retract;
    }
}
