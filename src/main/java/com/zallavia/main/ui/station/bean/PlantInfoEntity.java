/*
 * Describes one row of a multi-type list. The list adapter reads an int item type through
 * getItemType to choose a row layout, while a title and value are kept in a CommonItemEntity next
 * to two flags. The constructors that take no type argument pick the type from the arguments they
 * get.
 */
package com.zallavia.main.ui.station.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zallavia.main.common.bean.CommonItemEntity;

public class PlantInfoEntity<T> implements MultiItemEntity {
    /**
     * Item type codes 1 to 10. Any other int passed in still becomes the row's type, since nothing
     * checks it.
     */
    public static final int LEFT_TITLE = 1;
    public static final int CONTENT_ITEM_VIEW = 2;
    public static final int CONTENT_ITEM_IMAGE = 3;
    public static final int MSG_HEAD = 4;
    public static final int MSG_CENTER = 5;
    public static final int MSG_TRAIL = 6;
    public static final int BUTTON_FINISH = 7;
    public static final int BOTTOM = 8;
    public static final int MSG_SINGLE = 9;
    public static final int MRIGIN_VIEW = 10;


    private CommonItemEntity data;
    private boolean isForward = false;
    private boolean isMust = false;
    private int itemType;


    /**
     * Builds data from the title alone, and isForward and isMust stay false.
     */
    public PlantInfoEntity(int type, String title) {
        itemType = type;
        data = new CommonItemEntity(title);
    }

    public PlantInfoEntity(int type, String title, String value, boolean isForward) {
        itemType = type;
        data = new CommonItemEntity(title, value);
        this.isForward = isForward;
    }

    public PlantInfoEntity(int type, String title, String value, boolean isForward, boolean isMust) {
        itemType = type;
        data = new CommonItemEntity(title, value);
        this.isForward = isForward;
        this.isMust = isMust;
    }

    /**
     * Example: new PlantInfoEntity("Name") gets type LEFT_TITLE (1), while new
     * PlantInfoEntity("Name", "x") gets CONTENT_ITEM_VIEW (2).
     */
    public PlantInfoEntity(String title) {
        itemType = LEFT_TITLE;
        data = new CommonItemEntity(title);
    }

    public PlantInfoEntity(String title, String value) {
        itemType = CONTENT_ITEM_VIEW;
        data = new CommonItemEntity(title, value);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Overwrites the type chosen by the constructor, with no check on the value.
     */
    public void setItemType(int type) {
        itemType = type;
    }

    public String getTitle() {
        return data.getName();
    }

    public String getValue() {
        return data.getVal();
    }

    /**
     * Writes into the held data object, so the title stays and only the value changes.
     */
    public void setValue(String value) {
        data.setVal(value);
    }

    public boolean isForward() {
        return isForward;
    }

    public void setForward(boolean forward) {
        isForward = forward;
    }

    public boolean isMust() {
        return isMust;
    }

    public void setMust(boolean must) {
        isMust = must;
    }
}
