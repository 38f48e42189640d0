/*
 * Holds one upgrade request: target device ids, the file to upload, and the task fields posted to
 * the server.
 */
package com.zallavia.local.ui.upgradekc541.startupgrade.bean

class UpgradeDeviceInfoBean {

    var upgrade_type: Int? = null
    var join_time: String? = null
    var device_id_list: MutableList<String>? = null
    var file_path: String? = null
    var upgrade_file_name: String? = null
    var task_name: String? = null
}
