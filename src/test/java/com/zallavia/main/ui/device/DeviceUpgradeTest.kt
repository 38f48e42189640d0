package com.zallavia.main.ui.device

import android.content.Context
import com.zallavia.main.ui.device.upgrade.RemoteDeviceUpgradeAction
import com.zallavia.main.ui.device.upgrade.RemoteDeviceUpgradeDetailBean
import com.zallavia.main.ui.device.upgrade.RemoteDeviceUpgradeVm
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A device upgrade waiting for the user starts once the user confirms it, and only once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceUpgradeTest {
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
    fun confirmingStartsTheUpgrade() {
        val vm = RemoteDeviceUpgradeVm()
        val actions = ArrayList<RemoteDeviceUpgradeAction>()
        vm.action.observeForever { actions.add(it) }
        vm.getTaskList(platform.owner, context)
        platform.await { actions.any { it.action == "ACTION_UPGRADE_TASK_LIST" } }
        val task = (actions.first { it.action == "ACTION_UPGRADE_TASK_LIST" }.msg as List<*>).single() as RemoteDeviceUpgradeDetailBean
        assertEquals("INV0001", task.deviceSn)

        vm.userConfirmsUpgrade(platform.owner, context, task.detailId.toString(), 1)
        platform.await { actions.any { it.action == "ACTION_UPGRADE_CONFIRM" } }
        val row = platform.server.store.find("upgrades") { it["deviceSn"] == "INV0001" }!!
        assertEquals(0, row["upgradeStatus"])

        // a confirmed task is not confirmed twice
        actions.clear()
        vm.userConfirmsUpgrade(platform.owner, context, task.detailId.toString(), 1)
        platform.await { actions.any { it.action == "stopWaiting" } }
        assertEquals(listOf("startWaiting", "showToast", "stopWaiting"), actions.map { it.action })
    }
}
