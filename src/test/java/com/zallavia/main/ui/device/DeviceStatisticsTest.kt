/*
 * Opens Roof's energy statistics from the detail screen and steps through its tabs, comparing
 * generation with the totals seeded by DeviceFixture. The zoom icon then opens the full-screen
 * version, where the test waits for every chart and checks the curve choices. Fragments are found
 * by mDateType, so the test does not depend on pager positions. The server's latency is raised
 * only while the full screen starts and is reset afterwards.
 */
package com.zallavia.main.ui.device

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.ui.device.DeviceFixture.Companion.rows
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.device.elestat.ElectStatActivity
import com.zallavia.main.ui.device.elestat.ElectStatFragment
import com.zallavia.main.ui.device.elestatfull.ElectStatFullFragment
import com.zallavia.main.ui.device.elestatfull.ElectStatFullScreenActivity
import com.zallavia.main.ui.home.PlatformFixture
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** An inverter's energy statistics by day, month and year (readings today and last year), and their full screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceStatisticsTest {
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
    fun showsTheEnergyByDayMonthAndYearAndInFullScreen() {
        val detail = devices.inverterDetail()
        devices.entry(detail, detail.getString(R.string.电量统计))
        val stat = platform.next(detail, ElectStatActivity::class.java)
        val tabs = (stat.findViewById<MagicIndicator>(R.id.mi_elect_stat_tab).navigator as CommonNavigator).titleContainer
        // single throws if no fragment, or several, have this date type.
        fun page(type: Int) = stat.supportFragmentManager.fragments.filterIsInstance<ElectStatFragment>().single { it.mDateType == type }
        // Gives null while the page's view or title is missing, so await keeps polling.
        fun generated(type: Int) = page(type).view?.findViewById<TextView>(R.id.tv_elec_stat_gen_title)?.text?.toString()
        // day, month and year hold today's readings (3.50 kWh); the year before is in the total only
        for ((tab, energy) in listOf(0 to "3.50", 2 to "3.50", 3 to "3.50", 4 to "4.70")) {
            devices.click(tabs.getChildAt(tab))
            devices.await { generated(tab) == energy }
        }
        screenshot(stat, "device-energy")

        // the full screen builds its pages on the energy types' answer into a pager laid out by then: on a device the
        // answer comes over the network after the screen's first layout; here it is given a network's round trip
        platform.server.latency = 300
        devices.click(page(3).view!!.findViewById(R.id.iv_elect_stat_zoom))
        val full = platform.next(stat, ElectStatFullScreenActivity::class.java)
        devices.await { full.supportFragmentManager.fragments.filterIsInstance<ElectStatFullFragment>().any { it.mDateType == 3 && it.isResumed } }
        // Once the year page is resumed, latency returns to 0, so the pages' own data requests
        // answer without delay.
        platform.server.latency = 0
        // Kept for opening the curve selection after the screenshot.
        val year = full.supportFragmentManager.fragments.filterIsInstance<ElectStatFullFragment>().first { it.mDateType == 3 }
        // every page has asked for its readings (each shows a wait dialog until its answer)
        devices.await { full.supportFragmentManager.fragments.filterIsInstance<ElectStatFullFragment>().all { it.mDateType == 0 || it.barChart?.data != null } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the wait dialogs' delayed dismissal
        screenshot(full, "device-energy-full")
        devices.click(year.view!!.findViewById(R.id.tv_curve_selection))
        val types = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_select_curve_list)
        // The dialog's list lists two curves, which match the generation and consumption seeded
        // with each reading.
        devices.await { types.rows() == 2 }
        assertEquals(listOf("Generation", "Consumption"),
            (0 until 2).map { types.getChildAt(it).findViewById<TextView>(R.id.tv_select_curve_name).text.toString() })
    }
}
