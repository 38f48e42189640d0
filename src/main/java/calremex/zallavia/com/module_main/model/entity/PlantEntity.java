/*
 * Wraps one row of a multi-type list for the adapter library's MultiItemEntity contract.
 * getItemType returns the stored type, meant to be one of the constants 1 to 15, which the adapter
 * uses to pick the row layout, while data carries whatever payload that row needs.
 */
package calremex.zallavia.com.module_main.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PlantEntity<T> implements MultiItemEntity {
    public static final int INFO_SIMPLE = 1;
    public static final int INFO = 2;
    public static final int OVERVIEW = 3;
    public static final int LEFT_TITLE = 4;
    public static final int OPERA_DATA = 5;
    public static final int ENVIRONMENT = 6;
    public static final int DEVICE_ITEM = 7;
    public static final int CONTENT_ITEM_VIEW = 8;
    public static final int IMPORTANT_PARAM_STORAGE = 9;
    public static final int IMPORTANT_PARAM_GRID = 10;
    public static final int DEVICE_STATIC = 11;
    public static final int ITEM_CHART = 12;
    public static final int OVERVIEW_GRID = 13;
    public static final int OVERVIEW_LOAD = 14;
    public static final int BOTTOM = 15;


    /**
     * The initializer value 4 equals LEFT_TITLE, but the only constructor always overwrites it, so
     * it is never the value read.
     */
    private int itemType = 4;
    /**
     * The payload is typed by T, and nothing here checks that the payload type suits the item
     * type.
     */
    private T data;


    public PlantEntity(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
