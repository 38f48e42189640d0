package com.zallavia.main.ui.device

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.main.ui.device.DeviceFixture.Companion.rows
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.device.battery.BatteryInfoActivity
import com.zallavia.main.ui.device.detail.DeviceDetailActivity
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
import org.robolectric.shadows.ShadowToast

/** An inverter opened from the station's device list: its detail, run data and battery, and a rename. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceDetailTest {
    private val platform = PlatformFixture()
    private val devices = DeviceFixture(platform)

    @Before
    fun setUp() {
        platform.start()
        devices.seed()
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun opensAnInverterWithItsRunDataAndBattery() {
        val detail = devices.inverterDetail()
        screenshot(detail, "device-detail")

        devices.entry(detail, detail.getString(R.string.更多数据_运行数据))
        val runData = platform.next(detail, RunDataActivity::class.java)
        var list: RecyclerView? = null
        devices.await { list = runData.findViewById(R.id.tv_run_data); list.rows() > 0 }
        val row = list!!.getChildAt(0)
        assertEquals("Grid", row.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("3.2kW", row.findViewById<TextView>(R.id.tv_run_data_value).text.toString())
        screenshot(runData, "device-run-data")

        devices.entry(detail, "Battery information")
        val battery = platform.next(detail, BatteryInfoActivity::class.java)
        devices.await { battery.findViewById<TextView>(R.id.tv_battery_sn)?.text?.contains("BAT0001") == true }
        screenshot(battery, "device-battery")
    }

    @Test
    fun renamesTheDeviceButNotToNothing() {
        val detail = devices.inverterDetail()
        devices.click(detail.headerView)
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.tv_device_name)
        val edit = dialog.findViewById<android.view.View>(R.id.iv_edit_device_name)
        devices.click(edit)
        name.setText("")
        devices.click(edit)
        assertEquals(detail.getString(R.string.占位符_请输入设备名称), ShadowToast.getTextOfLatestToast())
        name.setText("Garage")
        devices.click(edit)
        val title = detail.findViewById<MyTitleBar>(R.id.tb_device_title)
        devices.await { title.leftTitle?.toString() == "Garage" }
        assertEquals("Garage", platform.server.store.find("devices") { it["id"] == devices.inverter }!!["deviceName"])
    }
}
