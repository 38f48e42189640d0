/*
 * Drives agent mode's health-diagnosis screens end to end under Robolectric. Each test seeds the
 * platform's store inside the data lambda of diagnosis(), which then logs in the all-privilege
 * employee and opens the diagnosis screen. The test taps through the screens with click(), reads
 * lists only through rows(), and checks the texts each analysis shows. Each next screen is taken
 * with platform.next from the screen that started it. When a screen was started for a result,
 * back() delivers its result before the starter is read again. tearDown clears the shared login
 * state through AgentEmployee.stop.
 */
package com.zallavia.main.ui.homeagent

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.homeagent.healthdiagnosis.HealthDiagnosisActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysis.DispersionRateAnalysisActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisblocksetting.DispersionRateAnalysisBlockSettingActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdevicedetail.DispersionRateAnalysisDeviceDetailActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.DispersionRateAnalysisResultActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.InefficiencyAnalysisActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.InefficiencyAnalysisDataDetailActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.InefficiencyAnalysisDetailListActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.InefficiencyAnalysisDeviceListActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.InefficiencySelectListStationActivity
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
import java.time.LocalDate

/** The health diagnosis's inefficiency and dispersion-rate analyses, each started and its result opened, as an employee with every privilege runs them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"], qualifiers = "h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AgentDiagnosisTest {
    /**
     * A new fixture for each test instance. setUp starts it and tearDown stops it through
     * AgentEmployee.stop; its server store is what the tests seed and later read.
     */
    private val platform = PlatformFixture()
    private val store get() = platform.server.store
    /**
     * Id of the company row that diagnosis() inserts. It is null until then, so station() and the
     * device rows must be built inside the data lambda, which runs after the insert.
     */
    private var own: Any? = null

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = AgentEmployee.stop(platform)

    /** An employee of "Sun Install" with every privilege logs in from the launcher and opens the operation tab's health-diagnosis tile. */
    private fun diagnosis(data: () -> Unit): HealthDiagnosisActivity {
        // The company is inserted before data() runs, because the seeded rows refer to own, and
        // before the employee is added, who belongs to it.
        own = store.insert("companies", mapOf("companyName" to "Sun Install"))["id"]
        data()
        AgentEmployee.add(platform, own)
        val home = AgentEmployee.logIn(platform)
        val tabs = home.findViewById<RecyclerView>(R.id.rv_home_navigation)
        // The navigation bar fills asynchronously, so index 2, the operation tab, can only be
        // tapped once at least three tabs are laid out.
        platform.await { tabs.childCount > 2 }
        click(tabs.getChildAt(2))
        // Tapped through click(), so the diagnosis tile is not swallowed by the debounce that
        // follows the tab tap.
        click(home.findViewById(R.id.tvHealthDiagnosis))
        return platform.next(home, HealthDiagnosisActivity::class.java)
    }

    /**
     * Inserts a station owned by the current company and returns its id; it must be called after
     * own is set.
     */
    private fun station(name: String) = store.insert("stations", mapOf("stationName" to name, "companyId" to own))["id"]

    /**
     * Every tap in this class goes through here. Advancing 300 ms of main-looper time runs posted
     * work and lets the next tap through.
     */
    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // past the taps' debounce
    }

    /**
     * Looks only in the dialog shown most recently; an id missing from it yields null, and the
     * later cast or click fails.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** Closes [screen] as the host does and hands its result to [from], the screen that started it for a result. */
    private fun back(from: Activity, screen: Activity) {
        // Robolectric matches screen.intent against the intents [from] started for a result to
        // find the request code, then delivers the result code and data. Idling lets [from] update
        // its views.
        shadowOf(from).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The rows of a list once it holds [count] items and lays out [count] + [headers] rows. */
    private fun rows(activity: Activity, id: Int, count: Int, headers: Int = 0): RecyclerView {
        val list = activity.findViewById<RecyclerView>(id)
        // Both conditions are needed: the adapter can hold its items before the RecyclerView has
        // laid out rows for them, and getChildAt would then miss them. [headers] counts rows
        // outside the adapter's data, so with one header the first data row is child 1.
        platform.await { (list.adapter as BaseQuickAdapter<*, *>).data.size == count && list.childCount == count + headers }
        return list
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** The row a wheel of the date dialog shows at its middle. */
    private fun middle(wheel: RecyclerView) = (0 until wheel.childCount).map { wheel.getChildAt(it) as TextView }
        .single { it.top < wheel.height / 2 && it.bottom > wheel.height / 2 }.text.toString()

    /** The station offered by the station choice, tapped; back on [from]. */
    private fun chooseStation(from: Activity) {
        click(from.findViewById(R.id.llPlant))
        val stations = platform.next(from, InefficiencySelectListStationActivity::class.java)
        // The choice must list exactly the one station of the test company. Tapping it sets the
        // result that back() then hands to [from].
        click(rows(stations, R.id.rv_station_list, 1).getChildAt(0))
        back(from, stations)
        assertEquals("Roof A", from.findViewById<TextView>(R.id.tvPlant).text.toString())
    }


    @Test
    fun inefficiencyAnalysisComparesFullLoadHoursWithoutTheSkippedDevice() {
        val day = LocalDate.now().minusDays(1).toString() // the screen offers the 30 days up to yesterday
        val health = diagnosis {
            val roof = station("Roof A")
            // All three devices are rated 5 kW, so the day's energy gives full-load hours of 20 /
            // 5 = 4 h, 1 / 5 = 0.2 h and 30 / 5 = 6 h.
            for ((sn, kWh) in listOf("INV-1" to 20.0, "INV-2" to 1.0, "INV-3" to 30.0)) {
                store.insert("devices", mapOf("sn" to sn, "stationId" to roof, "companyId" to own, "ratedPower" to 5.0, "dailyEnergy" to mapOf(day to kWh)))
            }
        }
        click(health.findViewById(R.id.clInefficiencyAnalysis)) // none yet: the screen to start one opens
        val start = platform.next(health, InefficiencyAnalysisActivity::class.java)
        chooseStation(start)
        click(start.findViewById(R.id.ll_device))
        val devices = platform.next(start, InefficiencyAnalysisDeviceListActivity::class.java)
        val choice = rows(devices, R.id.rv_device_list, 3)
        // The device choice lists the station's devices in the order they were inserted.
        assertEquals(listOf("INV-1", "INV-2", "INV-3"), (0 until 3).map { text(choice.getChildAt(it), R.id.tv_name) })
        click(choice.getChildAt(1)) // INV-2 left out
        click(devices.findViewById(R.id.tv_select))
        back(start, devices)
        // The skipped-device field shows the count, a space and the unit resource string.
        assertEquals("1 " + start.getString(R.string.台), start.findViewById<TextView>(R.id.tv_ignored_device).text.toString())
        click(start.findViewById(R.id.tvStart))
        val result = platform.next(start, InefficiencyAnalysisDetailListActivity::class.java)
        // headers = 1, so child 0 is a header and child 1 is the day's row. With INV-2 left out,
        // the average of INV-1 and INV-3 is (20 + 30) / 2 = 25.0 kWh, which is 5.0 h at 5 kW.
        val days = rows(result, R.id.rv_list, 1, headers = 1)
        // 4 h and 6 h of full load against an average of 5 h: INV-1 lies more than 10 % below
        assertEquals(listOf(day, "25.0", "5.0", "1"), listOf(R.id.tv_date, R.id.tv_average_generation, R.id.tv_equivalent_hours, R.id.tv_deviation)
            .map { text(days.getChildAt(1), it) })
        screenshot(result, "agent_inefficiency_result")
        click(days.getChildAt(1))
        val detail = platform.next(result, InefficiencyAnalysisDataDetailActivity::class.java)
        val list = rows(detail, R.id.rv_list, 2)
        // Each device's hours against the 5 h average: (4 − 5) / 5 = −20.00 % and (6 − 5) / 5 =
        // 20.00 %. INV-2 gets no row because it was left out of the analysis.
        assertEquals(listOf("INV-1" to "-20.00%", "INV-3" to "20.00%"), (0 until 2).map { text(list.getChildAt(it), R.id.tv_sn) to text(list.getChildAt(it), R.id.tv_value) })
        screenshot(detail, "agent_inefficiency_day")
    }

    @Test
    fun dispersionAnalysisLeavesOutTheStringsItsBlockSettingBlocks() {
        val health = diagnosis {
            // Three string currents whose mean is (9.0 + 8.5 + 2.0) / 3 = 6.5, with PV3 far below
            // the others; pvTime is the reading time the device detail shows.
            store.insert("devices", mapOf("sn" to "INV-7", "stationId" to station("Roof A"), "companyId" to own,
                "pvCurrents" to listOf(9.0, 8.5, 2.0), "pvTime" to "12:00"))
        }
        click(health.findViewById(R.id.clDispersionAnalysis))
        val start = platform.next(health, DispersionRateAnalysisActivity::class.java)
        chooseStation(start)
        val today = LocalDate.now()
        val wheels = listOf(R.id.rv_date_year, R.id.rv_date_month, R.id.rv_date_day)
        click(start.findViewById(R.id.llDate)) // the wheels open on today, which the analysis does not take yet
        // The three wheels' middle rows joined with "-" must equal today's ISO date, so month and
        // day appear as two zero-padded digits.
        assertEquals(today.toString(), wheels.joinToString("-") { middle(dialogView(it) as RecyclerView) })
        click(dialogView(R.id.tv_ui_confirm))
        // Confirming today is refused with a toast.
        platform.await { platform.toastShown(start.getString(R.string.选择的日期超出有效时间范围)) }
        click(start.findViewById(R.id.llDate)) // the day wheel turned one row back (on the 1st, the month's; on January 1st, the year's)
        // The wheels are tried in the order day, month, year, and the first one not showing "01"
        // is turned. On the 1st the day wheel shows "01", so the month wheel turns instead; on
        // January 1st the year wheel turns.
        val wheel = wheels.reversed().map { dialogView(it) as RecyclerView }.first { middle(it) != "01" }
        // A negative dy of one row's height scrolls the wheel up by one row, to the value before.
        wheel.smoothScrollBy(0, -wheel.getChildAt(0).height)
        // A second of looper time lets the smooth scroll and any snapping finish before the
        // confirm is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(dialogView(R.id.tv_ui_confirm))
        // Mirrors the wheel that was turned: on the 15th the date becomes the 14th, and on the 1st
        // of a later month it becomes the 1st of the month before.
        val picked = if (today.dayOfMonth > 1) today.minusDays(1) else if (today.monthValue > 1) today.minusMonths(1) else today.minusYears(1)
        assertEquals(picked.toString(), start.findViewById<TextView>(R.id.tvDate).text.toString())
        screenshot(start, "agent_dispersion_date")
        click(start.findViewById(R.id.tvStart))
        val result = platform.next(start, DispersionRateAnalysisResultActivity::class.java)
        val row = rows(result, R.id.rvStationList, 1).getChildAt(0)
        // The middle cell reads 3 here and 2 after PV3 is blocked.
        assertEquals(listOf("INV-7", "3", "49.10%"), listOf(R.id.tvTitle, R.id.tvCurrentGeneration, R.id.tv_proportion).map { text(row, it) })
        assertEquals("1", result.findViewById<TextView>(R.id.tvRectification).text.toString()) // rated poor
        screenshot(result, "agent_dispersion_result")
        click(row)
        val device = platform.next(result, DispersionRateAnalysisDeviceDetailActivity::class.java)
        val strings = rows(device, R.id.rvPvData, 3)
        // PV3's deviation is its current less the mean of the three: 2.0 − 6.5 = −4.5. Its row is
        // the third of three, child 2.
        assertEquals(listOf("PV3" to "-4.5"), listOf(strings.getChildAt(2)).map { text(it, R.id.tvBranch) to text(it, R.id.tvDeviation) })
        assertEquals("12:00", device.findViewById<TextView>(R.id.tvTime).text.toString())
        screenshot(device, "agent_dispersion_device")
        // titleBar!! throws if the screen has no title bar.
        click(device.titleBar!!.rightView) // the title bar's setting icon
        val block = platform.next(device, DispersionRateAnalysisBlockSettingActivity::class.java)
        // the screen loads its rows twice (its start and its refresh): the user waits, as time passes, for the refresh to end and the last rows to come
        platform.awaitAsTimePasses { platform.replied() && block.refreshLayout.state == RefreshState.None }
        shadowOf(Looper.getMainLooper()).idle()
        // The rows are read only after the refresh wait above, so the last load has bound them.
        val pv3 = rows(block, R.id.rvData, 3).getChildAt(2)
        assertEquals("PV3", text(pv3, R.id.tvCode))
        // Turns PV3's block switch before its start and end hours are set.
        click(pv3.findViewById(R.id.switchButton))
        for ((cell, hour) in listOf(R.id.tvStartTime to 6, R.id.tvEndTime to 10)) { // PV3 counts from 06:00 to 10:00 only
            // The row is looked up again for each cell instead of reusing pv3, which was found
            // before the switch and the earlier dialogs.
            click(rows(block, R.id.rvData, 3).getChildAt(2).findViewById(cell))
            (dialogView(R.id.rv_time_hour) as RecyclerView).scrollToPosition(hour)
            (dialogView(R.id.rv_time_minute) as RecyclerView).scrollToPosition(0)
            // Idling lets the scrolled wheels settle on the hour and minute 00 before the confirm
            // reads them.
            shadowOf(Looper.getMainLooper()).idle()
            click(dialogView(R.id.tv_ui_confirm))
        }
        val set = rows(block, R.id.rvData, 3).getChildAt(2)
        assertEquals(listOf("06:00", "10:00"), listOf(text(set, R.id.tvStartTime), text(set, R.id.tvEndTime)))
        screenshot(block, "agent_dispersion_block_setting")
        // Saving asks for confirmation in a dialog, and confirming it opens a new result screen
        // from the block setting.
        click(block.findViewById(R.id.tv_save))
        click(dialogView(R.id.tv_ui_confirm))
        val again = platform.next(block, DispersionRateAnalysisResultActivity::class.java) // analysed anew without PV3's reading at 12:00
        val row2 = rows(again, R.id.rvStationList, 1).getChildAt(0)
        // With PV3 no longer counted at its 12:00 reading, only 9.0 and 8.5 remain: 2 strings,
        // with a much lower proportion.
        assertEquals(listOf("INV-7", "2", "2.90%"), listOf(R.id.tvTitle, R.id.tvCurrentGeneration, R.id.tv_proportion).map { text(row2, it) })
        // The station that was counted as poor before is now counted as good.
        assertEquals("1", again.findViewById<TextView>(R.id.tvGood).text.toString())
    }
}
