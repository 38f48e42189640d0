/*
 * Holds the request code shared by creation launches and their result check.
 */
@file:JvmName("AddStationTypeActivityKt")

package com.zallavia.main.ui.homeagent.stationmanager.addstationtype

val REQUESTCODE_ADD_STATION = 17
