package com.zallavia.main.ui.device

import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.login.bean.LoginUser
import com.zallavia.main.util.AESUtil

/**
 * A station (id 7) as the platform keeps it after installation: a storage inverter with run data,
 * a battery and settings, a second inverter, and a collector; the user logs in as the app does
 * (the password encoded) and is kept as the logged-in user, as LoginVm keeps it (a user left by an
 * earlier test would otherwise send its name with the remote password).
 */
object DeviceFixture {
    const val STATION = 7L
    const val PASSWORD = "secret1"
    const val USER = "ann@example.com"

    fun seed(platform: PlatformFixture): Long {
        val store = platform.server.store
        val user = platform.login(USER, AESUtil.aesEncoder(PASSWORD))
        LocalUserManager.setLoginUser(LoginUser().apply { userId = user; customerId = user; userName = USER })
        store.insert("collectors", mapOf("stationId" to STATION, "sn" to "LOG0001", "collectorTypeCode" to "1",
            "collectorTypeName" to "WiFi", "statusCode" to 1))
        val inverter = store.insert("devices", mapOf("stationId" to STATION, "sn" to "INV0001", "deviceName" to "Roof",
            "deviceType" to "00200003", "deviceTypeName" to "Storage inverter", "deviceModel" to "ZS-5K",
            "category" to "inverter", "statusCode" to 2, "collectorSn" to "LOG0001", "ratedPower" to "5"))["id"] as Long
        store.insert("devices", mapOf("stationId" to STATION, "sn" to "INV0002", "deviceModel" to "ZS-3K",
            "category" to "inverter", "statusCode" to 1))
        store.insert("devices", mapOf("stationId" to 8L, "sn" to "INV9999", "category" to "inverter", "statusCode" to 2))
        store.insert("points", mapOf("deviceId" to inverter, "group" to "Grid", "property" to "activePower",
            "name" to "Active power", "val" to "3.2", "unit" to "kW"))
        store.insert("points", mapOf("deviceId" to inverter, "group" to "Grid", "property" to "gridVoltage",
            "name" to "Grid voltage", "val" to "231.5", "unit" to "V"))
        store.insert("batteries", mapOf("deviceId" to inverter, "name" to "Battery", "sn" to "BAT0001",
            "values" to mapOf("soc" to "76", "soh" to "98", "batteryPower" to "-1500"),
            "selfDischarge" to mapOf("2026" to listOf("0.5", "0.4", "0.6", "0.5", "0.5", "0.4", "0.5", "0.6", "0.5", "0.4", "0.5", "0.5")),
            "socHistory" to listOf(listOf("10:00", "70"), listOf("11:00", "76"))))
        store.insert("settings", mapOf("deviceId" to inverter, "group" to "Protection", "property" to "maxChargeCurrent",
            "itemName" to "Max charge current", "value" to "50", "range" to "0-100", "unit" to "A"))
        store.insert("settings", mapOf("deviceId" to inverter, "group" to "Mode", "property" to "WorkMode",
            "itemName" to "Work mode", "value" to "0", "choices" to listOf(
                mapOf("val" to "0", "name" to "Self-use", "key" to "selfuse"),
                mapOf("val" to "2", "name" to "Peak shaving", "key" to "peakcut"))))
        for ((time, gen, use) in listOf(Triple("2026-06-01 10:00:00", 1.5, 0.3), Triple("2026-06-01 11:00:00", 2.0, 0.5),
                Triple("2026-06-02 12:00:00", 1.2, 0.4))) {
            store.insert("deviceEnergy", mapOf("deviceId" to inverter, "time" to time, "generation" to gen, "consumption" to use))
        }
        store.insert("upgrades", mapOf("deviceType" to 1, "deviceSn" to "INV0001", "collectorSn" to "LOG0001",
            "logId" to 1, "newVersion" to "V2.1", "content" to "Grid code update", "upgradeStatus" to -1))
        return inverter
    }
}
