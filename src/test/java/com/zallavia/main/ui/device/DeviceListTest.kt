package com.zallavia.main.ui.device

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.ui.device.DeviceFixture.Companion.rows
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.home.PlatformFixture
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** A station's devices by type (devices, collectors, others) with their names and states, and a collector's devices. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceListTest {
    private val platform = PlatformFixture()
    private val devices = DeviceFixture(platform)

    @Before
    fun setUp() {
        platform.start()
        devices.seed()
    }

    @After
    fun tearDown() = platform.stop()

    private fun texts(list: RecyclerView, id: Int) = (0 until list.rows()).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun listsTheDevicesByTypeWithNamesAndStates() {
        val screen = devices.deviceList()
        val inverters = screen.findViewById<RecyclerView>(R.id.rv_inverter_list)
        devices.await { inverters.rows() == 2 }
        assertEquals(listOf("Roof", "Shed"), texts(inverters, R.id.tv_inverter_device_name))
        assertEquals(listOf("ZS-5K", "ZS-3K"), texts(inverters, R.id.tv_inverter_device_type))
        val offline = screen.getDrawable(R.drawable.icon_q_lixian_s)!!.constantState
        assertEquals(listOf(false, true), (0 until 2).map {
            inverters.getChildAt(it).findViewById<ImageView>(R.id.iv_inverter_error).drawable.constantState == offline })
        screenshot(screen, "device-list")

        val tabs = (screen.findViewById<MagicIndicator>(R.id.mi_device).navigator as CommonNavigator).titleContainer
        devices.click(tabs.getChildAt(2))
        val others = screen.findViewById<RecyclerView>(R.id.rv_other_list)
        devices.await { others.rows() == 1 }
        assertEquals(listOf("Meter"), texts(others, R.id.tv_logger_sn))
    }

    @Test
    fun opensACollectorWithTheDevicesBehindIt() {
        val screen = devices.deviceList()
        val tabs = (screen.findViewById<MagicIndicator>(R.id.mi_device).navigator as CommonNavigator).titleContainer
        devices.click(tabs.getChildAt(1))
        val loggers = screen.findViewById<RecyclerView>(R.id.rv_logger_list)
        devices.await { loggers.rows() == 1 }
        assertEquals(listOf("LOG0001"), texts(loggers, R.id.tv_logger_sn))
        loggers.getChildAt(0).findViewById<android.view.View>(R.id.iv_logger_more).performClick()
        var relevance: android.view.View? = null
        devices.await { relevance = (0 until loggers.rows()).firstNotNullOfOrNull { loggers.getChildAt(it).findViewById(R.id.iv_logger_relevance) }; relevance != null }
        relevance!!.performClick()
        devices.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rv_menu_list)
        devices.await { list.rows() == 2 }
        assertEquals(listOf("Roof", "Shed"), texts(list, R.id.tv_inverter_device_name))
    }
}
