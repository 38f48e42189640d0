/*
 * Wraps one row of a multi-type list: an integer item type taken from the constants, a payload of
 * any type T, and an index used by chart rows. Through MultiItemEntity, getItemType lets a
 * BaseRecyclerViewAdapterHelper multi-item adapter pick the layout for each row.
 */
package calremex.zallavia.com.module_main.model.entity.device;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceEntity<T> implements MultiItemEntity {

    public static final  int INFO_SIMPLE = 0;
    public static final  int TITLE_VIEW = 1;
    public static final  int DEV_INFO_VIEW =2;
    public static final  int IMPORTANT_PARS_GRID = 3;
    public static final  int IMPORTANT_PARS_STORAGE = 4;
    public static final int PARAM_TITLE = 5;
    public static final int PARAM_CENTER = 6;
    public static final int PARAM_FOOT = 7;

    /**
     * Codes are not in declaration order; PARAM_TABLE is 8 and is declared last, so every value
     * from 0 to 14 is already taken and a new code must use something else.
     */
    public static final int ITEM_CHART = 10;
    public static final int SUB_ITEM_TRAIL = 9;

    public static final int  IMPORTANT_PARS_BATTERY= 11;

    public static final  int ITEM_MORE = 12;  // 查看更多设备信息

    public static final int  IMPORTANT_PARS_LOAD = 13;
    public static final int BOTTOM  = 14;
    public static final int PARAM_TABLE = 8;

    /**
     * Defaults to INFO_SIMPLE, but both constructors overwrite it.
     */
    private int itemType = INFO_SIMPLE;
    private T data;
    private int index; //line chart index, only use for chart item


    /**
     * Leaves index at 0.
     */
    public DeviceEntity(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    public DeviceEntity(int itemType, T data, int index) {
        this.itemType = itemType;
        this.data = data;
        this.index = index;
    }

    /**
     * Read by the adapter to choose which layout to use for this row.
     */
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
