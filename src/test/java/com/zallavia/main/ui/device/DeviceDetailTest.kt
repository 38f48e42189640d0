/*
 * Each test seeds the platform through DeviceFixture, logs in and walks to the Roof inverter's
 * detail screen with inverterDetail. From there it taps entries, polling with devices.await,
 * because screens bind after delays and answers from the server. Values asserted here, such as
 * "3.2kW", the soc 76, BAT0001 and the name Roof, all come from DeviceFixture.seed. Screenshots go
 * to target/screens.
 */
package com.zallavia.main.ui.device

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.ui.device.DeviceFixture.Companion.rows
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.device.battery.BatteryInfoActivity
import com.zallavia.main.ui.device.batteryfull.BatteryFullInfoActivity
import com.zallavia.main.ui.device.rundata.RunDataActivity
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

/** An inverter opened from the station's device list: its detail and run data (the page opened without a page named), its battery, and a rename. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceDetailTest {
    private val platform = PlatformFixture()
    /**
     * DeviceFixture takes the platform, so the platform must be created first. Both are new for
     * every test.
     */
    private val devices = DeviceFixture(platform)

    @Before
    fun setUp() {
        platform.start()
        // seed writes into the server's store, so it must follow platform.start().
        devices.seed()
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun opensAnInverterWithItsRunData() {
        val detail = devices.inverterDetail()
        screenshot(detail, "device-detail")

        devices.entry(detail, detail.getString(R.string.更多数据_运行数据))
        val runData = platform.next(detail, RunDataActivity::class.java)
        var list: RecyclerView? = null
        // The list is looked up again inside the condition, since it may not exist yet. rows()
        // lays it out so childCount counts its bound rows.
        devices.await { list = runData.findViewById(R.id.tv_run_data); list.rows() > 0 }
        val row = list!!.getChildAt(0)
        assertEquals("Grid", row.findViewById<TextView>(R.id.tv_title).text.toString())
        // Built from the seeded point in group Grid: val "3.2" followed by unit "kW".
        assertEquals("3.2kW", row.findViewById<TextView>(R.id.tv_run_data_value).text.toString())
        screenshot(runData, "device-run-data")
    }

    @Test
    fun showsTheBatteryAndItsFullScreen() {
        val detail = devices.inverterDetail()
        // the battery's entry is titled by its state: the stored power is negative, so it is charging
        devices.entry(detail, detail.getString(R.string.电池信息_电池概览_正在充电))
        val battery = platform.next(detail, BatteryInfoActivity::class.java)
        // The condition uses contains and a null-safe chain, so it keeps polling while the view is
        // missing or the serial shows inside a longer text.
        devices.await { battery.findViewById<TextView>(R.id.tv_battery_sn)?.text?.contains("BAT0001") == true }
        // 76 is the seeded soc.
        assertEquals("76", battery.findViewById<TextView>(R.id.tv_battery_soc_title).text.toString())
        screenshot(battery, "device-battery")

        devices.click(battery.findViewById(R.id.iv_battery_info_zoom))
        val full = platform.next(battery, BatteryFullInfoActivity::class.java)
        val empty = full.findViewById<View>(R.id.iv_chart_empty)
        // Waits for the empty-chart view to be hidden before the screenshot is taken.
        devices.await { empty.visibility != View.VISIBLE }
        screenshot(full, "device-battery-full")
    }

    @Test
    fun renamesTheDeviceButNotToNothing() {
        val detail = devices.inverterDetail()
        // Tapping the header opens the rename dialog, whose name field starts with the stored
        // name, Roof.
        devices.click(detail.headerView)
        var name: EditText? = null
        devices.await { name = ShadowDialog.getLatestDialog()?.findViewById(R.id.tv_device_name); name != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Roof", name!!.text.toString())
        val edit = dialog.findViewById<View>(R.id.iv_edit_device_name)
        devices.click(edit)
        name!!.setText("")
        devices.click(edit)
        // An empty name brings only a toast. The dialog's views stay in use for the next attempt.
        devices.await { platform.toastShown(detail.getString(R.string.占位符_请输入设备名称)) }
        name!!.setText("Garage")
        devices.click(edit)
        val title = detail.findViewById<MyTitleBar>(R.id.tb_device_title)
        devices.await { title.leftTitle?.toString() == "Garage" }
        // The store is checked too, proving the rename reached the server and not just the title
        // bar.
        assertEquals("Garage", platform.server.store.find("devices") { it["id"] == devices.inverter }!!["deviceName"])
        screenshot(dialog.window!!.decorView, "device-rename")
    }
}
