/*
 * Wraps one alarm-list item with its row type for a multi-type adapter. The type code is stored
 * unchecked, so getItemType returns exactly the int given, and T must suit that row.
 */
package calremex.zallavia.com.module_main.model.entity.alarm;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the alarm list: 0 the statistics, 1 an alarm, 2 the empty or error row.
 */
public class AlarmEntity<T> implements MultiItemEntity {
    private int itemType;
    private T data;

    public AlarmEntity(int itemType, T data) {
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
