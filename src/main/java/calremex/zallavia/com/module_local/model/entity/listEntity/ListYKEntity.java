/*
 * Adapter row pairing a type with its untyped point or block payload. A last flag, false until
 * set, is the only field that changes after construction.
 */
package calremex.zallavia.com.module_local.model.entity.listEntity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the setting lists: 1 a point, 2 a switch point, 3 a block, 4 a block's point; data is that point or block.
 */
public class ListYKEntity implements MultiItemEntity {
    private final int itemType;
    private final Object data;
    private boolean last;

    public ListYKEntity(int itemType, Object data) {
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

    /**
     * The list's last row, which the view draws without a divider.
     */
    public boolean isLast() {
        return last;
    }

    /**
     * Whoever builds the list must set this on the final row, and clear it on a row that stops
     * being last, since nothing here recomputes it.
     */
    public void setLast(boolean last) {
        this.last = last;
    }
}
