/*
 * Wraps one device-settings item with its row type for a multi-type adapter. T differs by row, so
 * a reader casts getData according to getItemType, and an unknown type is stored unchanged.
 */
package calremex.zallavia.com.module_main.model.entity.device;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the device settings (1 a single setting, 2 to 4 a multi-point setting, 5 a time period, 6 and 7 add rows).
 */
public class DeviceSetEntity<T> implements MultiItemEntity {
    private int itemType;
    private T data;

    public DeviceSetEntity(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
