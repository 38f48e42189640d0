/*
 * Holds a list of short-point settings, each with a name id, a name, a current value and the data
 * sources it reads from, given by device type, device address, point-table id and command id. Both
 * lists are non-null and start empty, unlike the nullable scalar fields.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemShortSettingBean {
    var settings_list: ArrayList<StoreSystemShortSettingData> = arrayListOf()
    class StoreSystemShortSettingData {
        /** 短点配置名称ID */
        var settings_obj: Int? = 0
        /** 短点配置名称*/
        var settings_obj_name: String? = ""
        /** 短点设置项值*/
        var settings_val:String? = ""
        /** 数据来源列表*/
        var data_source: ArrayList<StoreSystemShortSettingDataSource> = arrayListOf()

        class StoreSystemShortSettingDataSource {
            /** 设备类型*/
            var devType: Int? = 0
            /** 设备地址*/
            var devIndex: Int? = 0
            /** 点表ID*/
            var pointId: Int? = 0
            /** 较管CMDID*/
            var cmdId: Int? = 0
        }
    }
}
