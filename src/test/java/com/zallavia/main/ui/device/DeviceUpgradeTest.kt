/*
 * Follows the upgrade seeded for both inverters across three screens. First comes the task list
 * reached from the detail screen's update notice, then the batch screen where both devices are
 * picked, and last the progress screen. Each screen comes from platform.next on the one before.
 * Lists are polled until their row counts match, because they fill from the server.
 */
package com.zallavia.main.ui.device

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.ui.device.DeviceFixture.Companion.rows
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.device.upgrade.RemoteDeviceTaskListActivity
import com.zallavia.main.ui.device.upgrade.RemoteDeviceUpgradeActivity
import com.zallavia.main.ui.device.upgrade.RemoteDeviceUpgradeBatchActivity
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** An inverter upgrade waiting for the user: the user picks the inverters, starts it, and sees it under way. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceUpgradeTest {
    private val platform = PlatformFixture()
    private val devices = DeviceFixture(platform)

    @Before
    fun setUp() {
        platform.start()
        devices.seed()
    }

    @After
    fun tearDown() = platform.stop()

    /**
     * Reads every laid-out row's tv_name text, and throws if a row has none.
     */
    private fun names(list: RecyclerView) = (0 until list.rows()).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }

    @Test
    fun theUserStartsAnUpgradeAndSeesItsProgress() {
        val detail = devices.inverterDetail()
        val update = detail.findViewById<View>(R.id.tv_need_update)
        // The update notice is tapped only once it shows. Until then the detail screen has not
        // learned of the pending upgrade.
        devices.await { update.visibility == View.VISIBLE }
        devices.click(update)
        val tasks = platform.next(detail, RemoteDeviceTaskListActivity::class.java)
        val taskList = tasks.findViewById<RecyclerView>(R.id.rv_device_list)
        devices.await { taskList.rows() == 1 }
        // The expected title is built from the R.string.有新的xxx版本可以升级 template, with [xx1] replaced
        // by the R.string.逆变器 text. The two seeded upgrades make a single task.
        assertEquals(detail.getString(R.string.有新的xxx版本可以升级).replace("[xx1]", detail.getString(R.string.逆变器)), names(taskList).single())
        devices.click(taskList.getChildAt(0))

        val batch = platform.next(tasks, RemoteDeviceUpgradeBatchActivity::class.java)
        val deviceList = batch.findViewById<RecyclerView>(R.id.rv_device_list)
        devices.await { deviceList.rows() == 2 }
        assertEquals(listOf("INV0001", "INV0002"), names(deviceList))
        // Both rows are tapped. Each click idles past the debounce window, so neither tap is
        // dropped.
        devices.click(deviceList.getChildAt(0))
        devices.click(deviceList.getChildAt(1))
        screenshot(batch, "device-upgrade-choice")
        devices.click(batch.findViewById(R.id.tv_upgrade))
        // Starting the upgrade asks for confirmation, and confirming opens the progress screen.
        devices.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm))

        val progress = platform.next(batch, RemoteDeviceUpgradeActivity::class.java)
        var list: RecyclerView? = null
        devices.await { list = progress.findViewById(R.id.rv_list); list.rows() == 2 }
        assertEquals(listOf("INV0001", "INV0002"), names(list!!))
        // The progress row reads "Waiting" for Roof, the first row.
        assertEquals("Waiting", list!!.getChildAt(0).findViewById<TextView>(R.id.tv_upgrade_statue).text.toString())
        screenshot(progress, "device-upgrade-progress")
    }
}
