package com.zallavia.main.ui.device.upgrade

/**
 * Codes for upgradeDeviceType: 1 is inverter, 2 is logger.
 */
const val UPGRADE_DEVICE_TYPE_INVERTER = 1
const val UPGRADE_DEVICE_TYPE_LOGGER = 2
