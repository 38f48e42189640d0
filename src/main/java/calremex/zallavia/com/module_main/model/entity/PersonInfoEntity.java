/*
 * Lets the multi-type adapter choose each row's layout from itemType, while data carries that
 * row's payload; AboutUsActivity checks for itemType 5 to find the version row.
 */
package calremex.zallavia.com.module_main.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the personal info and About us lists (1 the head, 5 and 6 an item).
 */
public class PersonInfoEntity<T> implements MultiItemEntity {
    /**
     * Fixed at construction; no setter changes it.
     */
    private int itemType;
    private T data;

    public PersonInfoEntity(int itemType, T data) {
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
