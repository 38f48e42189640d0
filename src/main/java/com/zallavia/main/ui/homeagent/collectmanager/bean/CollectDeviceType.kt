/*
 * One dictionary entry; text fields default to null and isSelected to false.
 */
package com.zallavia.main.ui.homeagent.collectmanager.bean

class CollectDeviceType(
    var dataDictionaryId: String? = null,
    var dictionaryType: String? = null,
    var dictionaryCode: String? = null,
    var dictionaryName: String? = null,
    var sortNo: String? = null,
    var isSelected: Boolean = false
)
