/*
 * Wraps a payload of any type together with an integer item type. The adapter library's multi-item
 * lists read that type through getItemType to choose a view for each row.
 */
package calremex.zallavia.com.module_main.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeEntity<T> implements MultiItemEntity {
    /**
     * Item-type codes from 1 to 15, all distinct. A new type needs an unused number to stay
     * distinguishable.
     */
    public static final int BOTTOM = 15;
    public static final int DEVICE_ITEM_CENTER = 11;
    public static final int DEVICE_ITEM_HEAD = 10;
    public static final int DEVICE_ITEM_SINGAL = 9;
    public static final int DEVICE_ITEM_TRAIL = 12;
    public static final int ERROR_TIP = 13;
    public static final int IMPORTANT_PAR = 14;
    public static final int LEFT_TITLE = 2;
    public static final String MORE_KEY = "more";
    public static final int OVERVIEW = 1;
    public static final int POWER_PLANT_ADD = 8;
    public static final int POWER_PLANT_ITEM = 4;
    public static final int POWER_PLANT_ITEM_CENTER = 6;
    public static final int POWER_PLANT_ITEM_FOOT = 7;
    public static final int POWER_PLANT_ITEM_HEAD = 5;
    public static final int POWER_PLANT_OVERVIEW = 3;
    public static final String TITLE_KEY = "title";
    private T data;
    private int itemType = 0;

    /**
     * This is the only constructor, so every instance gets its type and payload up front, and the
     * 0 default on itemType is always overwritten.
     */
    public HomeEntity(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
