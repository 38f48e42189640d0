/*
 * Holds one alarm filter option: an id, its name, and whether it is selected.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemAlarmFilterBean {
    var id = 0
    var name: String = ""
    var isSelect = false
}
