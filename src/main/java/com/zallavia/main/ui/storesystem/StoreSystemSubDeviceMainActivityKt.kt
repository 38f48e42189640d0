/*
 * Holds the intent extra keys that callers use to pass a sub-device's type, index, protocol id and
 * module type.
 */
@file:JvmName("StoreSystemSubDeviceMainActivityKt")

package com.zallavia.main.ui.storesystem

const val INTENT_DEV_TYPE = "devType"
const val INTENT_DEV_INDEX = "devIndex"
const val INTENT_PROTOCOL_ID = "protocolId"
const val INTENT_MODULE_TYPE = "moduleType"
