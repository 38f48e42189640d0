/*
 * Top-level type constants 1 to 5, exposed to Java through LoginVmKt.
 */
@file:JvmName("LoginVmKt")

package com.zallavia.main.ui.login

val TYPE_CONNECT_DEVICE = 1

val TYPE_CHECK_UPDATE = 2

val TYPE_QUICK_START = 3

val TYPE_SAMPLE_STATION = 4

val TYPE_SERVICE_CONFIGURATION = 5
