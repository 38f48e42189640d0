package com.zallavia.local.ui.platformconfig

import com.zallavia.local.LocalDirectFixture
import com.zallavia.local.LocalDirectFixture.Companion.until
import com.zallavia.local.ui.collectorconfig.DeviceResponseBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The platform address the collector reports to: saved, then read back. */
@RunWith(RobolectricTestRunner::class)
class PlatformConfigVmTest {
    private val fixture = LocalDirectFixture().start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = fixture.stop()

    @Test
    fun saveThePlatformAddressAndReadItBack() {
        assertEquals("ok engineer", fixture.login("engineer", "111111"))
        val vm = PlatformConfigVm()
        val actions = LocalDirectFixture.values(vm.action)
        vm.setPlatformConfig(fixture.owner, app, SavePlatformConfigBean().apply {
            enable = 1
            addressMethod = 1
            URLAddr = "mqtt.example.org"
            port = 8883
        })
        until { actions.any { it?.action == "stopWaiting" } }
        assertEquals(0, (actions.first { it?.action == PlatformConfigAction.ACTION_PLATFORM_CONFIG_SAVE }!!.msg as DeviceResponseBean).code)

        vm.getPlatformConfig(fixture.owner, app)
        until { actions.count { it?.action == "stopWaiting" } == 2 }
        val read = actions.first { it?.action == PlatformConfigAction.ACTION_PLATFORM_CONFIG }!!.msg as PlatformConfigBean
        assertEquals("mqtt.example.org", read.URLAddr)
        assertEquals(8883, read.port)
        assertEquals(1, read.enable)
    }
}
