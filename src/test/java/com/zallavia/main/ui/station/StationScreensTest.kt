/*
 * Robolectric tests for a station's detail screen and for creating, editing and deleting a station
 * on the map screen, all against the fake platform from PlatformFixture. openStation() seeds an
 * account, two stations and 5-minute power samples, logs in, and opens the first station from the
 * home list. Tests then poll with until(), which advances time on each check, and read topology
 * values, the pages' chart data and the header's generation figure. The map test chains the type,
 * pickFirst and submit helpers through input dialogs and menus, and checks the store after each
 * create, edit and delete.
 */
package com.zallavia.main.ui.station

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.map.googlemap.addstation.AddStationGoogleActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.home.main.HomeFragment
import com.zallavia.main.ui.station.stationfullscreen.StationFullDetailFragment
import com.zallavia.main.ui.station.stationfullscreen.StationFullScreenActivity
import com.zallavia.main.ui.station.view.topology.TopoMPSView
import com.zallavia.main.ui.station.view.topology.TopoPVView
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
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** A station's detail as a user opens it from the home screen's list. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StationScreensTest {
    private val platform = PlatformFixture()
    /**
     * Captured once, so the seeded sample times and the expected figures all refer to the same
     * instant.
     */
    private val now = LocalDateTime.now()

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = platform.stop()

    /**
     * Every wait in this class goes through here with 100 as awaitAsTimePasses' first argument.
     */
    private fun until(condition: () -> Boolean) =
        platform.awaitAsTimePasses(100, condition)

    /** Two stations; the first has a 5-minute sample now (6 kW from PV, 2 kW sold, battery at 80 %), the same on another day this month and at [more]. */
    private fun openStation(type: String, vararg more: LocalDateTime): StationDetailActivity {
        val me = platform.account("gus@example.com", "secret7")["id"]
        val store = platform.server.store
        val station = store.insert("stations", mapOf("customerId" to me, "stationName" to "Roof A", "stationType" to type, "capacity" to "5.5"))
        store.insert("stations", mapOf("customerId" to me, "stationName" to "Barn"))
        (listOf(now, now.withDayOfMonth(if (now.dayOfMonth == 1) 2 else 1)) + more).forEach {
            // Each sample has 6 kW from PV, -2 kW at the grid (power sold) and 80 % battery, so
            // over 5 minutes it adds 6 × 5 / 60 = 0.5 kWh.
            store.insert("power", mapOf("stationId" to station["id"], "time" to it.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "pv" to 6.0, "grid" to -2.0, "soc" to 80))
        }
        val home = platform.logIn(platform.launch(), "gus@example.com", "secret7")
        until { (home.findViewById<RecyclerView?>(R.id.rv_home_station)?.childCount ?: 0) >= 2 }
        // Row 0 is Roof A, the first station inserted.
        home.findViewById<RecyclerView>(R.id.rv_home_station).getChildAt(0).performClick()
        return platform.next(home, StationDetailActivity::class.java)
    }

    private fun page(activity: StationDetailActivity, dateType: Int) = activity.supportFragmentManager.fragments
        .filterIsInstance<StationMoreDetailFragment>().single { it.mDateType == dateType }

    @Test
    fun detailShowsTheFiguresAndSwitchesTheChart() {
        // another day of this week (Sunday to Saturday): every page but Day then holds more than today's 0.50
        val weekDay = now.minusDays(if (now.dayOfWeek == DayOfWeek.SUNDAY) -1 else 1)
        // With weekDay in this month, three samples count toward it (3 × 0.5 = 1.50); if weekDay
        // fell in the previous month, only two count (1.00).
        val month = if (weekDay.month == now.month) "1.50" else "1.00"
        val activity = openStation("701", weekDay)
        until { (activity.topoView as? TopoPVView)?.ltValue == "6.00" }
        // The right-hand value shows the 2 kW sold as a positive figure.
        assertEquals("2.00", (activity.topoView as TopoPVView).rtValue)
        assertEquals("Roof A", activity.findViewById<TextView>(R.id.tv_station_detail_name).text.toString())
        val day = page(activity, 0)
        until { day.mCurrentChartData.isNotEmpty() }
        // The Day page holds a single point, today's sample at 6 kW.
        assertEquals("6.00", day.mCurrentChartData.single().value)
        // on opening, once every page's figures are in, the header holds the Day tab's
        val generation = { activity.findViewById<TextView>(R.id.tv_station_detail_elec_value).text.toString() }
        until { activity.mFragments.all { (it as StationMoreDetailFragment).overList.isNotEmpty() } && platform.replied() }
        shadowOf(Looper.getMainLooper()).idle()
        // Today holds one sample, so 0.50 kWh.
        assertEquals("0.50", generation())
        screenshot(activity, "station-detail")

        val navigator = activity.findViewById<MagicIndicator>(R.id.mi_station_detail_bottom).navigator as CommonNavigator
        (navigator.getPagerTitleView(3) as View).performClick()
        until { activity.supportFragmentManager.fragments.any { it is StationMoreDetailFragment && it.mDateType == 3 && it.mCurrentChartData.isNotEmpty() } }
        val year = page(activity, 3)
        // a bar a month; this month's holds its samples' 0.5 kWh each
        assertEquals(12, year.mCurrentChartData.size)
        assertEquals(month, year.mCurrentChartData[now.monthValue - 1].value)
        screenshot(activity, "station-year")

        // the header's generation follows the tab: today's, then this month's
        (navigator.getPagerTitleView(0) as View).performClick()
        until { generation() == "0.50" }
        (navigator.getPagerTitleView(2) as View).performClick()
        until { generation() == month }
        screenshot(activity, "station-month")
        (navigator.getPagerTitleView(0) as View).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        day.ivChartFull!!.performClick()
        val full = platform.next(activity, StationFullScreenActivity::class.java)
        until { full.supportFragmentManager.fragments.any { it is StationFullDetailFragment && it.lineChart?.data != null } }
        val chart = full.supportFragmentManager.fragments.filterIsInstance<StationFullDetailFragment>().single { it.mDateType == 0 }.lineChart!!
        // The full-screen line chart's highest point is the samples' 6 kW from PV.
        assertEquals(6f, chart.data.yMax, 0.001f)
        screenshot(full, "station-full")
    }

    /** Types [text] into the input dialog that a click on the row [id] opens. */
    private fun type(activity: android.app.Activity, id: Int, text: String) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.widget.EditText>(R.id.tv_input_message).setText(text)
        // Nothing idles after the confirm click, so callers wait for its effect themselves.
        dialog.findViewById<View>(R.id.tv_ui_confirm).performClick()
    }

    /** Picks the first entry of the menu that a click on the row [id] opens. */
    private fun pickFirst(activity: android.app.Activity, id: Int) {
        // The row is clicked again on each poll until the dialog's menu list is shown.
        until { activity.findViewById<View>(id).performClick(); shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getLatestDialog()?.findViewById<RecyclerView?>(R.id.rv_menu_list)?.isShown == true }
        val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_menu_list)
        // The list is measured and laid out by hand so that its first row exists as a child to
        // click.
        menu.measure(0, 0); menu.layout(0, 0, 1000, 1000)
        menu.getChildAt(0).performClick()
    }

    private fun submit(activity: android.app.Activity, id: Int = R.id.tv_add_station_submit) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // clicks are debounced
        activity.findViewById<View>(id).performClick()
    }

    @Test
    fun createEditAndDeleteAStationOnTheMapScreen() {
        val me = platform.account("dora@example.com", "secret4")["id"]
        val store = platform.server.store
        listOf("Barn", "Shed").forEach { store.insert("stations", mapOf("customerId" to me, "stationName" to it)) }
        val home = platform.logIn(platform.launch(), "dora@example.com", "secret4")
        until { (home.findViewById<RecyclerView?>(R.id.rv_home_station)?.childCount ?: 0) >= 2 }
        until { home.findViewById<TextView>(R.id.tv_home_user_name).text.toString() == "dora@example.com" } // the user's details are read
        // the add button below the list (the list may show it below the screen's edge)
        (home as HomeActivity).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().ivAddStation.performClick()
        val create = platform.next(home, AddStationGoogleActivity::class.java)
        submit(create) // with no name: refused, the screen stays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The refused submit leaves the screen open and the store with only the two seeded
        // stations.
        assertEquals(listOf(false, 2), listOf(create.isFinishing, store.table("stations").size))

        type(create, R.id.tv_add_station_name, "Roof A")
        pickFirst(create, R.id.tv_add_station_type)
        type(create, R.id.tv_add_station_capacity, "5.5")
        pickFirst(create, R.id.tv_add_station_area)
        screenshot(create, "map-create")
        submit(create)
        until { create.isFinishing }
        val station = store.table("stations").last()
        // "701" and "CN" are the values of the first type and first area menu entries.
        assertEquals(listOf("Roof A", "701", "5.5", "CN"), listOf(station["stationName"], station["stationType"], station["capacity"], station["areaCode"]))

        // back on the home screen, pulled down to refresh: the new station is the third row
        home.findViewById<SmartRefreshLayout>(R.id.srl_home).autoRefresh()
        // Index 2 is the third row, after the two seeded stations.
        val row = { home.findViewById<RecyclerView>(R.id.rv_home_station).getChildAt(2)?.findViewById<TextView?>(R.id.tv_home_item_station_name) }
        until { row()?.text.toString() == "Roof A" }
        home.findViewById<RecyclerView>(R.id.rv_home_station).getChildAt(2).performClick()
        val detail = platform.next(home, StationDetailActivity::class.java)
        until { detail.findViewById<TextView>(R.id.tv_station_detail_name).text.toString() == "Roof A" }
        detail.findViewById<View>(R.id.iv_station_detail_info).performClick()
        val edit = platform.next(detail, AddStationGoogleActivity::class.java)
        until { edit.findViewById<TextView>(R.id.tv_add_station_name).text.toString() == "Roof A" }
        type(edit, R.id.tv_add_station_name, "Roof B")
        submit(edit)
        until { edit.isFinishing }
        // `station` was read before the edit, so this assertion holds only if the store changes
        // that same row map.
        assertEquals("Roof B", station["stationName"])

        detail.findViewById<View>(R.id.iv_station_detail_info).performClick()
        val delete = platform.next(detail, AddStationGoogleActivity::class.java)
        // Waits until the screen has loaded the station before asking to delete it.
        until { delete.findViewById<TextView>(R.id.tv_add_station_name).text.isNotEmpty() }
        submit(delete, R.id.tv_add_station_delete)
        shadowOf(Looper.getMainLooper()).idle()
        // Confirms the delete in the dialog the delete button opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        until { delete.isFinishing }
        // Only the two seeded stations remain, in their insertion order.
        assertEquals(listOf("Barn", "Shed"), store.table("stations").map { it["stationName"] })
    }

    @Test
    fun storageStationShowsTheBatteryCharge() {
        val activity = openStation("702")
        // The seeded 80 % battery charge is shown as "80.00".
        until { (activity.topoView as? TopoMPSView)?.BatterySocValue == "80.00" }
        screenshot(activity, "station-storage")
    }

    @Test
    fun storageStationShowsThePvNodeInItsTopology() {
        val activity = openStation("702")
        until { (activity.topoView as? TopoMPSView)?.BatterySocValue == "80.00" }
        val topo = activity.topoView as TopoMPSView
        // the PV node's 22 dp circle, with the 6 kW beside it, lies within the view, above the centre
        val top = topo.mPVPosition[1] - 22 * topo.resources.displayMetrics.density
        assertEquals(true, top >= 0 && topo.mPVPosition[1] < topo.mCenterPosition[1])
    }
}
