/*
 * Adapter row for the Wi-Fi list: the type picks the layout, and data holds the payload the
 * adapter must cast to match it.
 */
package calremex.zallavia.com.module_local.model.entity.listEntity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the Wi-Fi list: 1 a section title (TitleEntity), 2 to 5 a network (WifiInfomation) in one of its states.
 */
public class WifiListEntity implements MultiItemEntity {
    private final int itemType;
    /**
     * No check ties data to itemType; a mismatch shows up only when the adapter casts it.
     */
    private final Object data;

    public WifiListEntity(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getData() {
        return data;
    }
}
