package com.zallavia.main.ui.device

import android.content.Context
import com.zallavia.main.ui.device.battery.BatteryAction
import com.zallavia.main.ui.device.battery.BatteryInfoBean
import com.zallavia.main.ui.device.battery.BatteryInfoListBean
import com.zallavia.main.ui.device.battery.BatteryVm
import com.zallavia.main.ui.device.bean.DeviceDetailBean
import com.zallavia.main.ui.device.detail.DeviceDetailAction
import com.zallavia.main.ui.device.detail.DeviceDetailVm
import com.zallavia.main.ui.device.rundata.DeviceRunData
import com.zallavia.main.ui.device.rundata.DeviceRunDataItem
import com.zallavia.main.ui.device.rundata.RunDataAction
import com.zallavia.main.ui.device.rundata.RunDataVm
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Opening an inverter: its detail, its run data and its battery; and renaming it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceDetailTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()
    private var inverter = 0L

    @Before
    fun setUp() {
        platform.start()
        inverter = DeviceFixture.seed(platform)
    }

    @After
    fun tearDown() = platform.stop()

    private fun detail(vm: DeviceDetailVm, actions: List<DeviceDetailAction>): DeviceDetailBean {
        vm.getDeviceDetail(platform.owner, context, inverter.toString())
        platform.await { actions.any { it.action == "ACTION_GET_DEVICE_DETAIL_SUCCESS" } }
        return actions.last { it.action == "ACTION_GET_DEVICE_DETAIL_SUCCESS" }.msg as DeviceDetailBean
    }

    @Test
    fun opensAnInverterWithItsRunDataAndBattery() {
        val vm = DeviceDetailVm()
        val actions = ArrayList<DeviceDetailAction>()
        vm.action.observeForever { actions.add(it) }
        val bean = detail(vm, actions)
        assertEquals("INV0001", bean.sn)
        assertEquals("3.2", bean.deviceRunningData!!.currentPower)
        assertEquals("76", bean.deviceRunningData!!.soc)
        assertEquals(0, bean.deviceRunningData!!.chargeDischarge) // negative battery power: charging
        assertEquals("Self-use", bean.deviceRunningData!!.workModeValDesc)

        val runData = RunDataVm()
        val runActions = ArrayList<RunDataAction>()
        runData.action.observeForever { runActions.add(it) }
        runData.getDeviceRunData(platform.owner, context, inverter)
        platform.await { runActions.any { it.action == "ACTION_GET_RUN_DATA_SUCCESS" } }
        val group = (runActions.last { it.action == "ACTION_GET_RUN_DATA_SUCCESS" }.msg as DeviceRunData).tableYcInfos.single()
        assertEquals("Grid", group.groupName)
        val points = com.blankj.utilcode.util.GsonUtils.fromJson<List<DeviceRunDataItem>>(
            com.blankj.utilcode.util.GsonUtils.toJson(group.dataPoint),
            object : com.google.gson.reflect.TypeToken<List<DeviceRunDataItem>>() {}.type)
        assertEquals(listOf("3.2kW", "231.5V"), points.map { it.`val` })

        val battery = BatteryVm()
        val batteryActions = ArrayList<BatteryAction>()
        battery.action.observeForever { batteryActions.add(it) }
        battery.getBatteryList(platform.owner, context, inverter)
        platform.await { batteryActions.any { it.action == "ACTION_GET_BATTERY_LIST" } }
        assertEquals("Battery", (batteryActions.last().msg as List<*>).map { (it as BatteryInfoListBean).name }.single())
        battery.getBatteryInfo(platform.owner, context, inverter, "0")
        platform.await { batteryActions.any { it.action == "ACTION_GET_BATTERY_INFO_SUCCESS" } }
        val info = batteryActions.last { it.action == "ACTION_GET_BATTERY_INFO_SUCCESS" }.msg as BatteryInfoBean
        assertEquals("BAT0001", info.batterySN)
        assertEquals("98", info.keyData!!.soh!!.value)
        assertEquals(listOf("70", "76"), info.socPoint!!.yAxisData)
    }

    @Test
    fun renamesTheDevice() {
        val vm = DeviceDetailVm()
        val actions = ArrayList<DeviceDetailAction>()
        vm.action.observeForever { actions.add(it) }
        vm.updateDeviceName(platform.owner, context, inverter, "Garage")
        platform.await { actions.any { it.action == "ACTION_UPDATE_DEVICE_NAME_SUCCESS" } }
        assertEquals("Garage", detail(vm, actions).deviceName)

        // an empty name is refused and the device keeps its name
        actions.clear()
        vm.updateDeviceName(platform.owner, context, inverter, " ")
        platform.await { actions.any { it.action == "showToast" } }
        assertEquals("Garage", detail(vm, actions).deviceName)
    }
}
