/*
 * Holds the data of one collector: ids and names of its company, station and type, its versions,
 * and integer active, use and online states, each nullable and null until filled.
 */
package com.zallavia.main.ui.homeagent.collectmanager.bean

class CollectDeviceBean {
    //true：升级 false：不升级
    var isCollectUpgrade: Boolean? = null
    var wpermission: Boolean? = null
    var companyId: String? = null
    var softwareVersion: String? = null
    var companyName: String? = null
    var collectorId: String? = null
    var sn: String? = null
    var stationId: String? = null
    var stationName: String? = null
    var collectorType: String? = null
    var collectorTypeName: String? = null
    var collectorName: String? = null
    var collectorModel: String? = null
    var active: Int? = null
    var useState: Int? = null
    var createTime: String? = null
    var hardwareVersion: String? = null
    var online: Int? = null
    /**
     * Only non-null field; starts false.
     */
    var isSelected: Boolean = false
}
