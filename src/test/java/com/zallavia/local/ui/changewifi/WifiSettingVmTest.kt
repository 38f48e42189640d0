package com.zallavia.local.ui.changewifi

import com.zallavia.local.LocalDirectFixture
import com.zallavia.local.LocalDirectFixture.Companion.until
import com.zallavia.local.ui.changewifi.module.WifiSettingVm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The collector's WiFi: the networks it sees, then it joins one and reports it. */
@RunWith(RobolectricTestRunner::class)
class WifiSettingVmTest {
    private val fixture = LocalDirectFixture().start()

    @After
    fun stop() = fixture.stop()

    @Test
    fun scanThenJoinANetwork() {
        val vm = WifiSettingVm()
        vm.refreshWifiList()
        until { vm.wifiScan.value != null }
        assertEquals(listOf("HomeWifi", "Office"), vm.wifiScan.value!!.ap!!.map { it.ssid })

        vm.setWifiPassword("Office", "secret88")
        until { vm.wifiResult.value != null }
        assertEquals(true, vm.wifiResult.value)
        assertEquals("secret88", fixture.device.station["pwd"])
        vm.refreshHeadInfo()
        until { vm.currentWifiInfo.value != null }
        assertEquals("Office", vm.currentWifiInfo.value!!.ssid)
        assertEquals("1", vm.currentWifiInfo.value!!.state)
    }
}
