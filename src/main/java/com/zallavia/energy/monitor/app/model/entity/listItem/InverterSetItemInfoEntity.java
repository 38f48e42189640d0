/*
 * Adds nothing of its own; the constructor hands item type and data straight to HomeEntity.
 */
package com.zallavia.energy.monitor.app.model.entity.listItem;

import calremex.zallavia.com.module_main.model.entity.HomeEntity;

/**
 * A row of the device setting editor: an item type (1 a text field, 2 a picked value) and its
 * data, the same row wrapper as the home list's HomeEntity.
 */
public class InverterSetItemInfoEntity<T> extends HomeEntity<T> {
    public InverterSetItemInfoEntity(int itemType, T data) {
        super(itemType, data);
    }
}
