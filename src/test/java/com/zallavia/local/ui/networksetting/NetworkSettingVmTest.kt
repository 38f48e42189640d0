package com.zallavia.local.ui.networksetting

import com.zallavia.local.LocalDirectFixture
import com.zallavia.local.LocalDirectFixture.Companion.until
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.ui.networksetting.module.NetworkSettingVm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The collector's network ports: the shown ones read, one given a fixed address, read back. */
@RunWith(RobolectricTestRunner::class)
class NetworkSettingVmTest {
    private val fixture = LocalDirectFixture().start()

    @After
    fun stop() = fixture.stop()

    @Test
    fun giveAPortAFixedAddress() {
        assertEquals("ok engineer", fixture.login("engineer", "111111"))
        val vm = NetworkSettingVm()
        val infos = LocalDirectFixture.values(vm.info)
        vm.requestData()
        until { infos.isNotEmpty() }
        val ports = infos.last()!!.network!!
        assertEquals(listOf("LAN1", "LAN2"), ports.map { it.name })

        ports[1].apply { type_f = 0; ip_f = "10.0.0.8"; netmask_f = "255.0.0.0"; gateway_f = "10.0.0.1" }
        val actions = LocalDirectFixture.values(vm.action)
        vm.saveInfo(ports)
        until { actions.any { it?.action == SettingAction.ACTION_DISMISS_WAITING } }
        vm.requestData()
        until { infos.size == 2 }
        val lan2 = infos.last()!!.network!![1]
        assertEquals("10.0.0.8", lan2.ip_f)
        assertEquals(0, lan2.type_f)
        assertEquals(3, lan2.is_show)
    }
}
