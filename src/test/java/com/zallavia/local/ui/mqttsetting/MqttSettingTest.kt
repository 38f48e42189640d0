package com.zallavia.local.ui.mqttsetting

import com.zallavia.local.LocalDirectFixture
import com.zallavia.local.LocalDirectFixture.Companion.until
import com.zallavia.local.ui.mqttsetting.addmqttsetting.module.AddMQTTSettingVm
import com.zallavia.local.ui.mqttsetting.bean.MqttInfo
import com.zallavia.local.ui.mqttsetting.module.MQTTSettingVm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MQTT servers of the collector: one added, listed, changed and deleted. */
@RunWith(RobolectricTestRunner::class)
class MqttSettingTest {
    private val fixture = LocalDirectFixture().start()

    @After
    fun stop() = fixture.stop()

    private fun save(info: MqttInfo) {
        val vm = AddMQTTSettingVm()
        vm.saveInfo(info)
        until { vm.saveResult.value != null }
        assertEquals(true, vm.saveResult.value)
    }

    private fun list(): List<MqttInfo> {
        val vm = MQTTSettingVm()
        val values = LocalDirectFixture.values(vm.info)
        vm.requestData()
        until { values.isNotEmpty() }
        return values.last()!!.list!!
    }

    @Test
    fun addChangeAndDeleteAServer() {
        assertEquals("ok engineer", fixture.login("engineer", "111111"))
        save(MqttInfo().apply { id = null; enable = 1; address = "broker.example.org"; port = 1883; userName = "u1"; passWord = "p@ss" })
        val added = list().single()
        assertEquals("broker.example.org", added.address)
        assertEquals("p@ss", added.passWord)

        save(MqttInfo().apply { id = added.id; enable = 1; address = "backup.example.org"; port = 8883; passWord = "p@ss" })
        val changed = list().single()
        assertEquals(added.id, changed.id)
        assertEquals("backup.example.org", changed.address)
        assertEquals(8883, changed.port)

        val vm = MQTTSettingVm()
        vm.deleteMqtt(changed.id!!)
        until { vm.deleteResult.value != null }
        assertEquals(true, vm.deleteResult.value)
        assertEquals(0, list().size)
    }
}
