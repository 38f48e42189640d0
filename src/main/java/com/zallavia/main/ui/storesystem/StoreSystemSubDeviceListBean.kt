/*
 * A nested holder of groups and their sub-devices. Lists start empty, numbers at 0 and names as
 * empty strings. The optional type name, serial, version and state texts start null.
 */
package com.zallavia.main.ui.storesystem

/**
 * The storage system's sub-devices by group (getBaseMenuList): each group's name and devices.
 */
class StoreSystemSubDeviceListBean {
    var list: ArrayList<StoreSystemSubDeviceListData>? = arrayListOf()

    /**
     * One group, with its name and its sub-devices in children.
     */
    class StoreSystemSubDeviceListData {
        var name: String? = ""
        var children: ArrayList<StoreSystemSubDeviceListChildrenData>? = arrayListOf()

        /** One sub-device: its type and index address it; alarm is non-zero while it has alarms. */
        class StoreSystemSubDeviceListChildrenData {
            var name: String? = ""
            var dev_type: Int? = 0
            var dev_index: Int? = 0
            var dev_id: Int? = 0
            var protocol: Int? = 0
            var dev_type_name: String? = null
            var device_sn: String? = null
            var device_ver: String? = null
            var alarm: Int? = 0
            // These state texts stay null until set.
            var lcunit_run_mode: String? = null
            var pcs_on_off_grid_state: String? = null
            var dehumidifier_mode: String? = null
            var dehumidifier_humidity: String? = null
            /** 1 while the device is being upgraded (KC541 heartbeat's device_list) */
            var is_upgrading: Int? = 0
        }
    }
}
