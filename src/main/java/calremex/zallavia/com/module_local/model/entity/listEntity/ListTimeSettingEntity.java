/*
 * Adapter row for a multi-type list: the type picks the layout, and the untyped data must be cast
 * by the adapter to the class that type implies.
 */
package calremex.zallavia.com.module_local.model.entity.listEntity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the charge and discharge time list: 1 a period (ChargePeriod), 2 the add row.
 */
public class ListTimeSettingEntity implements MultiItemEntity {
    private final int itemType;
    /**
     * The payload is not checked against itemType here; a wrong pairing fails only at the
     * adapter's cast.
     */
    private final Object data;

    public ListTimeSettingEntity(int itemType, Object data) {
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
