package com.zallavia.main.ui.device

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.ui.device.DeviceFixture.Companion.rows
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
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

/** An inverter opened from the station's device list: its detail and its run data (the page opened without a page named). */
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
    fun opensAnInverterWithItsRunData() {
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
    }
}
