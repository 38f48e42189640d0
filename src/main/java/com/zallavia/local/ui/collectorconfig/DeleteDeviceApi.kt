/*
 * Request type whose getApi returns the fixed delete-device path on the logger-header request
 * base.
 */
package com.zallavia.local.ui.collectorconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

/**
 *    desc   : 删除设备
 */
class DeleteDeviceApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String = "/app/delete_device"
}
