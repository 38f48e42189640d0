/*
 * Lets a multi-type adapter choose each row's layout by itemType, while data carries whatever
 * payload that row needs.
 */
package calremex.zallavia.com.module_main.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the language list (1 follow the system, 2 a language, 3 the end).
 */
public class LanguageEntity<T> implements MultiItemEntity {
    /**
     * Fixed at construction; no setter changes it.
     */
    private int itemType;
    private T data;

    public LanguageEntity(int itemType, T data) {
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
