/*
 * Adds a nullable dev_id field to everything AddDeviceConfigBean carries.
 */
package com.zallavia.local.ui.collectorconfig

class SaveDeviceConfigBean : AddDeviceConfigBean() {
    var dev_id: Long? =  null
}
