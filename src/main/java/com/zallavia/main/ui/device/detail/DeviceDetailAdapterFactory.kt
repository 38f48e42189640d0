/*
 * A singleton function object that builds a new DeviceDetailAdapter on every invocation.
 */
package com.zallavia.main.ui.device.detail

object DeviceDetailAdapterFactory : () -> DeviceDetailAdapter {
    override fun invoke(): DeviceDetailAdapter = DeviceDetailAdapter()
}
