/*
 * Wraps one device-list item with a row type and a position for a multi-type adapter. Only the
 * three-argument constructor sets index; the two-argument form leaves it at 0.
 */
package calremex.zallavia.com.module_main.model.entity.device;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the device lists (1 a collector, 3 its header, 4 a device, 6 and 7 a device under a collector) and its place.
 */
public class DeviceListEntity<T> implements MultiItemEntity {
    private int itemType;
    private T data;
    /**
     * The index is stored as given and is not refreshed from the adapter, so it must be set again
     * if rows before this one are inserted or removed.
     */
    private int index;

    public DeviceListEntity(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    public DeviceListEntity(int itemType, T data, int index) {
        this.itemType = itemType;
        this.data = data;
        this.index = index;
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
