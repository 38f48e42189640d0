/*
 * Adapter row for a multi-type list: the type picks the row layout, and data holds an untyped
 * payload that the adapter must cast to match that type.
 */
package calremex.zallavia.com.module_local.model.entity.listEntity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the curve time list: 1 the curve (CurveTimeEntity), 2 one of its items, 3 the add row.
 */
public class ListCurveTimeSettingEntity implements MultiItemEntity {
    private final int itemType;
    /**
     * Nothing here checks that data matches itemType; a mismatch surfaces only when the adapter
     * casts it.
     */
    private final Object data;

    public ListCurveTimeSettingEntity(int itemType, Object data) {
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
