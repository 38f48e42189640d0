/*
 * Describes one row of a station-info list as a MultiItemEntity: an item type from the constants 1
 * to 8, a CommonItemEntity holding title and value, and forward and must flags. The constructors
 * pick the type: a title alone gives LEFT_TITLE, a title with a value gives CONTENT_ITEM_VIEW, and
 * the forms taking an int use the type passed in. Reading the title or value, and writing the
 * value, all go through the wrapped CommonItemEntity.
 */
package calremex.zallavia.com.module_main.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PlantInfoEntity<T> implements MultiItemEntity {

    public final static int LEFT_TITLE = 1;
    public final static int CONTENT_ITEM_VIEW = 2;
    public final static int CONTENT_ITEM_IMAGE = 3;
    public final static int MSG_HEAD = 4;
    public final static int MSG_CENTER = 5;
    public final static int MSG_TRAIL = 6;
    public final static int BUTTON_FINISH = 7;
    public final static int BOTTOM = 8;

    private int itemType = LEFT_TITLE;
    private boolean isForward = false;
    private boolean isMust = false;

    /**
     * Every constructor creates this object and there is no setter to replace it, so getTitle,
     * getValue and setValue never meet a null data reference.
     */
    private CommonItemEntity data;

    public PlantInfoEntity(String title){
        this.itemType = LEFT_TITLE;
        this.data = new CommonItemEntity(title);
    }

    public PlantInfoEntity(String title, String value){
        this.itemType = CONTENT_ITEM_VIEW;
        this.data = new CommonItemEntity(title,value);
    }

    public PlantInfoEntity(int itemType, String title){
        this.itemType = itemType;
        this.data = new CommonItemEntity(title);
    }

    /**
     * Takes any int as the item type without checking it against the constants.
     */
    public PlantInfoEntity(int itemType, String title, String value, boolean forward){
        this.itemType = itemType;
        this.data = new CommonItemEntity(title,value);
        this.isForward = forward;
    }

    public PlantInfoEntity(int itemType, String title, String value,boolean forward,boolean isMust){
        this.itemType = itemType;
        this.data = new CommonItemEntity(title,value);
        this.isForward = forward;
        this.isMust = isMust;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The title is read from the wrapped object's name, and this class offers no way to change it
     * after construction.
     */
    public String getTitle(){
        return data.getName();
    }

    public String getValue(){
        return data.getVal();
    }

    public void setValue(String value){
        data.setVal(value);
    }

    public boolean isForward() {
      return isForward;
    }

    public void setForward(boolean isForward) {
        this.isForward = isForward;
    }


    public boolean isMust() {
        return isMust;
    }

    public void setMust(boolean must) {
        isMust = must;
    }
}
