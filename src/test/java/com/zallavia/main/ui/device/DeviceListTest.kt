/*
 * Checks the station device list screen under Robolectric, with the platform fixture started and
 * devices seeded before each test and the platform stopped after. Each test opens the list through
 * the device fixture, switches tabs by tapping the indicator's titles, waits for the recycler rows
 * to bind, then compares the texts under given view ids and saves screenshots. The collector test
 * goes on from a collector's row to the dialog of devices behind it, closes it with the back key
 * and checks that the dialog no longer listens on the EventBus.
 */
package com.zallavia.main.ui.device

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.ui.device.DeviceFixture.Companion.rows
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.device.logger.LoggerListFragment
import com.zallavia.main.ui.home.PlatformFixture
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        // Seeding runs only after the platform has started, so the seeded devices exist before any
        // test opens the list.
        devices.seed()
    }

    @After
    fun tearDown() = platform.stop()

    /** The rows (a device's row, not its folded parts) that show this view. */
    private fun rows(list: RecyclerView, id: Int) = (0 until list.rows()).map { list.getChildAt(it) }.filter { it.findViewById<TextView>(id) != null }
    /**
     * Texts come back in row order, so for the two device rows this gives ["Roof", "Shed"], and an
     * equality check also checks their order.
     */
    private fun texts(list: RecyclerView, id: Int) = rows(list, id).map { it.findViewById<TextView>(id).text.toString() }

    /**
     * Index 0 is devices, 1 is collectors and 2 is others, matching the list each test reads after
     * switching.
     */
    private fun tab(screen: DeviceListActivity, index: Int) =
        devices.click((screen.findViewById<MagicIndicator>(R.id.mi_device).navigator as CommonNavigator).titleContainer.getChildAt(index))

    @Test
    fun listsTheDevicesByTypeWithNamesAndStates() {
        val screen = devices.deviceList()
        val inverters = screen.findViewById<RecyclerView>(R.id.rv_inverter_list)
        // Rows bind some time after the screen opens, so the test waits until both device rows
        // exist before it asserts anything.
        devices.await { texts(inverters, R.id.tv_inverter_device_name).size == 2 }
        // a row: the device's name, its type and its model
        assertEquals(listOf("Roof", "Shed"), texts(inverters, R.id.tv_inverter_sn))
        assertEquals(listOf("Storage inverter", "Grid-tied inverter"), texts(inverters, R.id.tv_inverter_device_name))
        assertEquals(listOf("ZS-5K", "ZS-3K"), texts(inverters, R.id.tv_inverter_device_type))
        // Each getDrawable call returns a new object, so icons are compared by their shared
        // constant state: [false, true] means only the second row, "Shed", shows the offline icon.
        val offline = screen.getDrawable(R.drawable.icon_q_lixian_s)!!.constantState
        assertEquals(listOf(false, true), rows(inverters, R.id.tv_inverter_device_name).map {
            it.findViewById<ImageView>(R.id.iv_inverter_error).drawable.constantState == offline })
        screenshot(screen, "device-list")

        tab(screen, 2)
        val others = screen.findViewById<RecyclerView>(R.id.rv_other_list)
        devices.await { texts(others, R.id.tv_logger_sn) == listOf("Meter") }
        screenshot(screen, "device-list-others")
    }

    @Test
    fun opensACollectorWithTheDevicesBehindIt() {
        val screen = devices.deviceList()
        tab(screen, 1)
        val loggers = screen.findViewById<RecyclerView>(R.id.rv_logger_list)
        devices.await { texts(loggers, R.id.tv_logger_sn) == listOf("LOG0001") }
        screenshot(screen, "device-list-collectors")
        devices.click(rows(loggers, R.id.tv_logger_sn)[0].findViewById(R.id.iv_logger_more))
        var relevance: android.view.View? = null
        // The relevance button appears only after the more tap unfolds the row, so every child is
        // searched on each poll until it shows.
        devices.await { relevance = (0 until loggers.rows()).firstNotNullOfOrNull { loggers.getChildAt(it).findViewById(R.id.iv_logger_relevance) }; relevance != null }
        devices.click(relevance!!)
        var list: RecyclerView? = null
        // The dialog and its list appear some time after the tap, so the latest dialog is checked
        // again on each poll until two device rows are bound.
        devices.await { list = ShadowDialog.getLatestDialog()?.findViewById(R.id.rv_menu_list); list != null && texts(list!!, R.id.tv_inverter_sn).size == 2 }
        assertEquals(listOf("INV0001", "INV0002"), texts(list!!, R.id.tv_inverter_sn))
        screenshot(ShadowDialog.getLatestDialog().window!!.decorView, "device-collector-devices")
        val collectors = screen.supportFragmentManager.fragments.filterIsInstance<LoggerListFragment>().single()
        // The back press is sent only once the dialog is showing, so the close really goes through
        // the dialog's back handling.
        devices.await { collectors.dialo2g.isShowing }
        collectors.dialo2g.dialog!!.onBackPressed() // closed with the back key
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(EventBus.getDefault().isRegistered(collectors.dialo2g)) // it takes no more follow taps
    }
}
