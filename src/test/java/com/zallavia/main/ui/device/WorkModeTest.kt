/*
 * Exercises the work-mode screens against PlatformServer. One test switches the mode to peak and
 * checks that the stored WorkMode setting becomes 2. The other seeds workday and weekend
 * peak/valley schedules, switches tabs and modes, edits a workday row, then checks both the saved
 * JSON and what the list still shows. Before each test the server is started and the devices
 * seeded, and afterwards the server is stopped.
 */
package com.zallavia.main.ui.device

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.ui.device.DeviceFixture.Companion.rows
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.device.workmode.WorkModeActivity
import com.zallavia.main.ui.device.workmode.WorkModeMenuActivity
import com.zallavia.main.ui.home.PlatformFixture
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The work mode, changed from the inverter's work-mode screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WorkModeTest {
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
    fun changesTheWorkMode() {
        val detail = devices.inverterDetail()
        devices.entry(detail, "Work mode")
        val menu = platform.next(detail, WorkModeMenuActivity::class.java)
        val current = menu.findViewById<TextView>(R.id.tv_device_work_mode_current_mode)
        devices.await { current.text.toString() == "Self-use" }
        screenshot(menu, "device-work-mode")

        devices.click(menu.findViewById(R.id.cl_device_work_mode_mode))
        val modes = platform.next(menu, WorkModeActivity::class.java)
        devices.click(modes.findViewById(R.id.cl_work_mode_peak))
        // Choosing a tile opens a confirmation dialog, and the setting changes after it is
        // confirmed, which the await below polls for.
        devices.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm))
        devices.await { devices.setting("WorkMode") == "2" }
        screenshot(modes, "device-work-mode-choice")
    }

    @Test
    fun savesTheWorkdayEditedAfterTheWeekendTabAndAReload() {
        val store = platform.server.store
        // Seeds one schedule per day type, 0 for workday and 1 for weekend, each with one peak and
        // one valley range. The different hours show which page is on screen.
        for ((type, peak, valley) in listOf(Triple(0, "08:00-11:59", "00:00-07:59"), Triple(1, "10:00-13:59", "00:00-09:59"))) {
            // Turns "08:00-11:59" into the one-element array [{"start":"08:00","end":"11:59"}],
            // splitting at the first dash.
            fun range(r: String) = """[{"start":"${r.substringBefore('-')}","end":"${r.substringAfter('-')}"}]"""
            store.insert("schedules", mapOf("deviceId" to devices.inverter, "kind" to "peakValley", "type" to "$type",
                "bean" to """{"type":$type,"uiMaxTimePeriod":5,"peakPeriodTimes":${range(peak)},"valleyPeriodTimes":${range(valley)}}"""))
        }
        val detail = devices.inverterDetail()
        devices.entry(detail, "Work mode")
        val menu = platform.next(detail, WorkModeMenuActivity::class.java)
        devices.await { menu.findViewById<TextView>(R.id.tv_device_work_mode_current_mode).text.toString() == "Self-use" }
        devices.click(menu.findViewById(R.id.cl_device_work_mode_mode))
        val modes = platform.next(menu, WorkModeActivity::class.java)
        fun pick(tile: Int) {
            devices.click(modes.findViewById(tile))
            devices.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm))
        }
        pick(R.id.cl_work_mode_peak)
        val tabs = modes.findViewById<MagicIndicator>(R.id.mi_mode_date_select)
        devices.await { tabs.visibility == View.VISIBLE }
        // Leaves the weekend tab selected, so the reload below has to bring the workday page back
        // rather than keep the tab last chosen.
        devices.click((tabs.navigator as CommonNavigator).titleContainer.getChildAt(1)) // Weekend
        // away to self-use and back: the peak page is shown again, reloads and shows the workday page
        pick(R.id.cl_work_mode_self_use)
        pick(R.id.cl_work_mode_peak)
        // Waits until the HTTP client has no running calls, so the reloaded schedules cannot
        // arrive after the edit below and overwrite it.
        platform.await { platform.replied() } // the reload answered before the user edits
        devices.await { tabs.visibility == View.VISIBLE }
        val pages = modes.findViewById<FrameLayout>(R.id.rl_container_peek_inner)
        // The container holds one page per day type and only one is visible. single fails if none
        // or several are visible, so the list read is the page shown.
        val list = (0 until pages.childCount).map { pages.getChildAt(it) }.single { it.visibility == View.VISIBLE }
            .findViewById<RecyclerView>(R.id.rv_mode_time_range)
        // Row 1 showing 08:00, the seeded workday peak start, proves the workday data is on screen
        // and not the weekend's 10:00.
        devices.await { list.rows() > 1 && list.getChildAt(1).findViewById<TextView>(R.id.tv_time_range_start).text.toString() == "08:00" }
        devices.click(list.getChildAt(1).findViewById(R.id.tv_time_range_valley)) // 08:00-11:59 becomes a valley
        devices.click(modes.findViewById(R.id.tv_mode_time_range_save))
        devices.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm))
        platform.await { platform.toastShown(modes.getString(R.string.设置成功)) }

        // Reads back the type 0 row the save wrote. The peak list must now be empty, and both
        // ranges must be valleys in start order: 00:00 then 08:00.
        val saved = JsonParser.parseString(store.find("schedules") { it["type"] == "0" }!!["bean"] as String).asJsonObject
        assertEquals("""{"type":0,"peak":[],"valley":[{"start":"00:00","end":"07:59"},{"start":"08:00","end":"11:59"}]}""",
            """{"type":${saved["type"]},"peak":${saved["peakPeriodTimes"]},"valley":${saved["valleyPeriodTimes"]}}""")
        list.rows()
        val row = list.getChildAt(1) // the workday page still shows the edit
        fun text(id: Int) = row.findViewById<TextView>(id).text.toString()
        // Joins start, end and the valley toggle's selected state into one string, so a mismatch
        // shows all three at once.
        assertEquals("08:00-11:59 valley", "${text(R.id.tv_time_range_start)}-${text(R.id.tv_time_range_end)} " +
            if (row.findViewById<View>(R.id.tv_time_range_valley).isSelected) "valley" else "peak")
        screenshot(list, "device-work-mode-peak-workday")
    }
}
