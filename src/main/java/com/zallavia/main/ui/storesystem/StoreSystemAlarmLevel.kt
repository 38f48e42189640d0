/*
 * Holds three alarm level entries in fields named `3`, `4` and `5`, each with nullable level,
 * color, name_f and is_en values.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemAlarmLevel {
    var `3`: StoreSystemAlarmLevelData = StoreSystemAlarmLevelData()
    var `4`: StoreSystemAlarmLevelData = StoreSystemAlarmLevelData()
    var `5`: StoreSystemAlarmLevelData = StoreSystemAlarmLevelData()


    class StoreSystemAlarmLevelData {
        var level: Int? = 0
        var color: String? = ""
        var name_f: String? = ""
        var is_en: Int? = 0
    }
}
