package com.zallavia.main.ui.device

import android.content.Context
import com.zallavia.main.ui.device.inverter.node.InverterRootNode
import com.zallavia.main.ui.device.logger.node.LoggerRootNode
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A station's devices and collectors, as the device list screens load them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceListTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        platform.start()
        DeviceFixture.seed(platform)
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun listsTheStationsInvertersAndCollectors() {
        val vm = DeviceVm()
        val actions = ArrayList<DeviceAction>()
        vm.action.observeForever { actions.add(it) }

        vm.getInverterList(platform.owner, context, DeviceFixture.STATION, true)
        platform.await { actions.any { it.action == DeviceAction.ACTION_GET_INVERTER_LIST_SUCCESS } }
        val roots = actions.last().msg as List<*>
        // a root shows the device's name, or its SN when it has none
        assertEquals(listOf("Roof", "INV0002"), roots.map { (it as InverterRootNode).sn })

        // the offline filter keeps the second inverter only
        actions.clear()
        vm.inverterStatue = FILTER_INVERTER_TYPE_OFFLINE
        vm.getInverterList(platform.owner, context, DeviceFixture.STATION, true)
        platform.await { actions.any { it.action == DeviceAction.ACTION_GET_INVERTER_LIST_SUCCESS } }
        assertEquals(listOf("INV0002"), (actions.last().msg as List<*>).map { (it as InverterRootNode).sn })

        actions.clear()
        vm.getLoggerList(platform.owner, context, DeviceFixture.STATION, true)
        platform.await { actions.any { it.action == DeviceAction.ACTION_GET_LOGGER_LIST_SUCCESS } }
        val logger = (actions.last().msg as List<*>).single() as LoggerRootNode
        assertEquals("LOG0001", logger.sn)
        assertEquals(1, logger.statueCode)
    }

    @Test
    fun opensACollectorWithTheDevicesBehindIt() {
        val vm = DeviceVm()
        val actions = ArrayList<DeviceAction>()
        vm.action.observeForever { actions.add(it) }
        vm.getInverterListByLogger(platform.owner, context, "LOG0001")
        platform.await { actions.any { it.action == "ACTION_OPEN_LOGGER_RELEVANCE_DIALOG" } }
        val device = (actions.last().msg as List<*>).single() as InverterRootNode
        assertEquals("INV0001", device.sn)
        assertEquals(2, device.statueCode)
    }
}
