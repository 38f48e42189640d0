/*
 * Wraps one alarm-filter item with a row type, a position and a picked flag. The constructor sets
 * only itemType and data, so index starts at 0 and selected at false until their setters are
 * called.
 */
package calremex.zallavia.com.module_main.model.entity.alarm;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the alarm filter (1 a title, 2 the levels, 3 the time, 4 a plant, 5 a device), its place and whether it is picked.
 */
public class AlarmFilterEntity<T> implements MultiItemEntity {
    private int itemType;
    private T data;
    /**
     * The index is stored as given and is not the adapter position. It is not updated when rows
     * are inserted or removed before this one.
     */
    private int index;
    private boolean selected;

    public AlarmFilterEntity(int itemType, T data) {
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
