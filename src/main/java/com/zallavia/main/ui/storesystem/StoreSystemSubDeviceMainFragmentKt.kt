/*
 * Defines the bundle key under which the module list JSON is passed to
 * StoreSystemSubDeviceMainFragment.
 */
@file:JvmName("StoreSystemSubDeviceMainFragmentKt")

package com.zallavia.main.ui.storesystem

const val INTENT_MODULE_LIST = "INTENT_MODULE_LIST"
