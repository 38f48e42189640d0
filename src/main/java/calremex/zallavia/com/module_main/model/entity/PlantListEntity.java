/*
 * Wraps one item of the plant list with a row type, which a multi-type list adapter reads through
 * getItemType to choose the row's layout; the payload type T is not tied to the row type.
 */
package calremex.zallavia.com.module_main.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the plant list: a plant or the error row.
 */
public class PlantListEntity<T> implements MultiItemEntity {
    public static final int PLANT = 1;
    public static final int ERROR = 2;
    /**
     * The constructor does not check this value against PLANT or ERROR, so getItemType returns
     * whatever int was passed in.
     */
    private int itemType;
    private T data;

    public PlantListEntity(int itemType, T data) {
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
