package com.zallavia.main.ui.device

import android.content.Context
import com.zallavia.main.ui.device.bean.CommonListEntity
import com.zallavia.main.ui.device.control.DeviceRemoteAction
import com.zallavia.main.ui.device.control.DeviceRemoteVm
import com.zallavia.main.ui.device.workmode.WorkModeAction
import com.zallavia.main.ui.device.workmode.WorkModeVm
import com.zallavia.main.ui.device.workmode.bean.DeviceYkSettingInfo
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Remote control with the remote password, and a work-mode setting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteControlTest {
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

    private fun value(property: String) =
        platform.server.store.find("settings") { it["deviceId"] == inverter && it["property"] == property }!!["value"]

    @Test
    fun aWrongRemotePasswordIsRefusedAndTheRightOneLetsASettingThrough() {
        val vm = DeviceRemoteVm()
        val actions = ArrayList<DeviceRemoteAction>()
        vm.action.observeForever { actions.add(it) }

        vm.checkUserPassword(platform.owner, context, "guess")
        platform.await { actions.isNotEmpty() }
        assertEquals("showToast", actions.single().action)
        assertFalse(actions.any { it.action == DeviceRemoteAction.ACTION_CHECK_PASSWORD_SUCCESS })

        actions.clear()
        vm.checkUserPassword(platform.owner, context, DeviceFixture.PASSWORD)
        platform.await { actions.isNotEmpty() }
        assertEquals(DeviceRemoteAction.ACTION_CHECK_PASSWORD_SUCCESS, actions.single().action)

        actions.clear()
        vm.getSettingInfo(platform.owner, context, inverter)
        platform.await { actions.any { it.action == DeviceRemoteAction.ACTION_GET_REMOTE_DATA_SUCCESS } }
        val groups = actions.first { it.action == DeviceRemoteAction.ACTION_GET_REMOTE_DATA_SUCCESS }.msg as List<*>
        assertEquals(listOf("Protection", "Mode"), groups.map { (it as CommonListEntity).title })

        actions.clear()
        vm.saveSinglePoint(platform.owner, context, inverter, "maxChargeCurrent", "80", "Max charge current")
        platform.await { actions.isNotEmpty() }
        assertEquals(DeviceRemoteAction.ACTION_SET_POINT_SUCCESS, actions.single().action)
        assertEquals("80", value("maxChargeCurrent"))

        // outside the point's range: refused, the device keeps its value
        actions.clear()
        vm.saveSinglePoint(platform.owner, context, inverter, "maxChargeCurrent", "180", "Max charge current")
        platform.await { actions.isNotEmpty() }
        assertEquals("showToast", actions.single().action)
        assertEquals("80", value("maxChargeCurrent"))
    }

    @Test
    fun setsTheWorkMode() {
        val vm = WorkModeVm()
        val actions = ArrayList<WorkModeAction>()
        vm.action.observeForever { actions.add(it) }
        vm.getPointList(platform.owner, context, inverter.toString(), "WorkMode")
        platform.await { actions.any { it.action == "action_get_work_mode_point_success" } }
        assertEquals(listOf("selfuse", "peakcut"), vm.workModePointList.map { it.key })

        vm.savePointValue(platform.owner, context, inverter.toString(), "WorkMode", "2")
        platform.await { actions.any { it.action == "showToast" } }
        assertEquals("2", value("WorkMode"))

        vm.getPointValue(platform.owner, context, inverter.toString(), "WorkMode")
        platform.await { actions.any { it.action == "get_key_point_work_mode_value" } }
        assertEquals("Peak shaving", (actions.last { it.action == "get_key_point_work_mode_value" }.msg as DeviceYkSettingInfo).name)
    }
}
