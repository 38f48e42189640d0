/*
 * Robolectric UI tests that drive the agent-mode screens against the fake platform from
 * PlatformFixture, seeding its server store before the employee logs in. Each test calls home()
 * with a seeding lambda. That inserts the owning company, runs the lambda with `own` set, adds the
 * employee and returns the agent home screen. Tests then switch tabs with tab(), follow each
 * started screen with platform.next, and wait on the main looper with platform.await or
 * awaitAsTimePasses. Finally they assert on row texts, toasts and store contents, taking
 * screenshots along the way. setUp must start the platform before home() touches the store, and
 * tearDown stops it through AgentEmployee.
 */
package com.zallavia.main.ui.homeagent

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.hjq.widget.layout.SettingBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.homeagent.agentmanager.AgentManagerActivity
import com.zallavia.main.ui.homeagent.agentmanager.detail.AgentDetailActivity
import com.zallavia.main.ui.homeagent.alarmlist.AlarmListActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.HealthDiagnosisActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.IVDiagnosisActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.selectinverter.IVSelectInverterActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisdetail.IVDiagnosisDetailActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisselectdevice.IVDiagnosisSelectDeviceActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosissubmitanalysis.IVDiagnosisSubmitAnalysisActivity
import com.zallavia.main.ui.homeagent.invertermanager.InverterManagerActivity
import com.zallavia.main.ui.homeagent.organizationmanager.OrganizationManagerActivity
import com.zallavia.main.ui.homeagent.stationmanager.StationManagerActivity
import com.zallavia.main.ui.homeagent.mine.AgentMineFragment
import com.zallavia.main.ui.homeagent.mine.companyinfo.SetCompanyInfoActivity
import com.zallavia.main.ui.homeagent.monitor.MonitorFragment
import com.zallavia.main.ui.homeagent.monitor.fragment.FocusonFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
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
import java.time.Duration

/** Agent mode as an employee with every privilege uses it: from the home screen a login through the login screen lands on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"], qualifiers = "h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AgentScreensTest {
    private val platform = PlatformFixture()
    /**
     * A getter, so each use reads the server's store at that moment, after setUp has started the
     * platform.
     */
    private val store get() = platform.server.store
    /**
     * Id of the company home() inserts; seeding lambdas read it as companyId or parentId, so it is
     * set before data() runs and stays null until home() is called.
     */
    private var own: Any? = null

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = AgentEmployee.stop(platform)

    /** An employee of the company "Sun Install" with every privilege logs in; returns the agent home screen. */
    private fun home(data: () -> Unit = {}): HomeAgentActivity {
        // The company goes in first so that `own` is known when data() seeds rows tied to it; only
        // then is the employee added and logged in.
        own = store.insert("companies", mapOf("companyName" to "Sun Install"))["id"]
        data()
        AgentEmployee.add(platform, own)
        return AgentEmployee.logIn(platform)
    }

    /** Selects a tab of the home screen's navigation bar. */
    private fun tab(home: HomeAgentActivity, index: Int) {
        // Waits until the navigation list holds more than index children, since getChildAt(index)
        // returns null until the row is laid out.
        platform.await { home.findViewById<RecyclerView>(R.id.rv_home_navigation).childCount > index }
        home.findViewById<RecyclerView>(R.id.rv_home_navigation).getChildAt(index).performClick()
        // Runs the work the click posted, such as showing the tab's fragment, before the caller
        // reads its views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rows(activity: Activity, id: Int, count: Int): RecyclerView {
        val list = activity.findViewById<RecyclerView>(id)
        val items = { (list.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: list.adapter?.itemCount } // not an empty view's row
        // Both counts must match: the adapter can hold the rows before layout attaches them as
        // children, and callers read the children by index.
        platform.await { items() == count && list.childCount == count }
        return list
    }

    /** A list of [id] on [activity] once it holds [count] rows: the texts of [text] in its rows. */
    private fun texts(activity: Activity, id: Int, count: Int, text: Int) =
        rows(activity, id, count).let { list -> (0 until count).map { list.getChildAt(it).findViewById<TextView>(text).text.toString() } }


    @Test
    fun monitorTabListsTheCompanysStations() {
        val home = home {
            store.insert("stations", mapOf("stationName" to "Roof A", "companyId" to own))
            store.insert("stations", mapOf("stationName" to "Barn", "companyId" to own))
        }
        tab(home, 1)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the header's pull animation ends in the refresh
        // Exactly two rows, one for each station seeded for this company.
        val list = rows(home, R.id.rvStationList, 2)
        val names = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_item_station_name).text.toString() }
        screenshot(home, "agent_monitor")
        // The rows keep the order in which the stations were inserted.
        assertEquals(listOf("Roof A", "Barn"), names)
    }

    /** Closes [screen] as the host does and hands its result to [from], the screen that started it for a result. */
    private fun back(from: Activity, screen: Activity) {
        // Hands the started screen's intent, result code and result intent to from's
        // onActivityResult, as the host would on finish; the idle then runs what that handler
        // posts.
        shadowOf(from).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads from the most recently shown dialog, so it must be called after the click that opens
     * the dialog.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById<View>(id)

    @Test
    fun mineTabShowsTheUserAndTheCompanyNameIsChanged() {
        val home = home()
        tab(home, 3)
        tab(home, 0)
        tab(home, 3) // selected again it shows the same fragment, not a second one
        // single() fails if switching tabs has added a second AgentMineFragment, which is what the
        // repeated selection above checks.
        val mine = home.supportFragmentManager.fragments.filterIsInstance<AgentMineFragment>().single().requireView()
        platform.await { mine.findViewById<TextView>(R.id.tv_user_name).text.toString() == "Ina" }
        screenshot(home, "agent_mine")
        mine.findViewById<View>(R.id.ll_mine_user_info_d).performClick()
        val company = platform.next(home, SetCompanyInfoActivity::class.java)
        val name = company.findViewById<SettingBar>(R.id.sb_company_name)
        platform.await { name.rightText.toString() == "Sun Install" }
        name.performClick()
        dialogView(R.id.tv_input_message).let { (it as EditText).setText("SunWorks") }
        dialogView(R.id.tv_ui_confirm).performClick()
        // First the company row in the store must hold the new name; the next wait checks that the
        // screen shows it too.
        platform.await { store.find("companies") { it["id"] == own }!!["companyName"] == "SunWorks" }
        platform.await { name.rightText.toString() == "SunWorks" } // read back from the platform
        screenshot(company, "agent_company_info")
    }

    @Test
    fun agentDetailShownAndItsNicknameChanged() {
        val home = home {
            // A sub-company whose parentId is the employee's company; its admin's userName is what
            // the detail screen shows as the nickname.
            store.insert("companies", mapOf("companyName" to "Sub Solar", "parentId" to own, "admin" to mutableMapOf("userName" to "Al")))
        }
        tab(home, 2)
        click(home, R.id.tvAgentManager)
        val agents = platform.next(home, AgentManagerActivity::class.java)
        val list = agents.findViewById<RecyclerView>(R.id.rv_agent_manager_list)
        platform.await { list.childCount > 0 }
        screenshot(agents, "agent_agents")
        // The row is found by its name rather than its position, since the wait above only
        // requires at least one row.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvAgentName).text.toString() == "Sub Solar" }
        row.findViewById<View>(R.id.llContent).performClick()
        val detail = platform.next(agents, AgentDetailActivity::class.java)
        val nickname = detail.findViewById<TextView>(R.id.tvNickName)
        platform.await { nickname.text.toString() == "Al" }
        click(detail, R.id.llNickName)
        (dialogView(R.id.tv_input_message) as EditText).setText("Alma")
        dialogView(R.id.tv_ui_confirm).performClick()
        // The toast and the new nickname are both required, so a toast alone does not end the
        // wait.
        platform.await { platform.toast() == detail.getString(R.string.公共_修改成功) && nickname.text.toString() == "Alma" }
        screenshot(detail, "agent_agent_detail")
        var cleared = false
        // The handler records that the clear was requested and answers with null.
        platform.server.on("/neCompany/clearCompanyStatisticData") { cleared = true; null } // as the station's clear: no data
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)) // past the taps' debounce
        click(detail, R.id.llTimeZone)
        // Feeds a time zone picker's answer straight back to the detail screen as RESULT_OK, with
        // the request taken from the next started activity.
        shadowOf(detail).receiveResult(shadowOf(detail).nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra("timeZone", "Europe/Berlin").putExtra("timeDesc", "Berlin").putExtra("timeOffset", "UTC+01:00"))
        dialogView(R.id.tv_ui_cancel).performClick() // the time zone changed and the statistics cleared
        // Waits until the clear request has been made and every pending request has been answered.
        platform.await { cleared && platform.replied() }
        shadowOf(Looper.getMainLooper()).idle()
        // A null answer to the clear must not show the retry toast.
        assertFalse(platform.toastShown(detail.getString(R.string.网络提示_请稍后重试)))
    }

    @Test
    fun managersListTheCompanysStationsAndInverters() {
        val home = home {
            val station = store.insert("stations", mapOf("stationName" to "Roof A", "companyId" to own))["id"]
            store.insert("devices", mapOf("sn" to "INV-7", "companyId" to own, "stationId" to station, "stationName" to "Roof A"))
            store.insert("collectors", mapOf("sn" to "COL-1", "companyId" to own, "stationName" to "Roof A", "active" to 1, "online" to 1))
            store.insert("collectors", mapOf("sn" to "COL-2", "companyId" to own, "active" to 1, "online" to 0))
        }
        tab(home, 2)
        click(home, R.id.tvStationManager)
        val stations = platform.next(home, StationManagerActivity::class.java)
        // One row, named after the seeded station.
        assertEquals(listOf("Roof A"), texts(stations, R.id.rvStationList, 1, R.id.tvName))
        screenshot(stations, "agent_stations")
        // The tile is clicked on home again; under Robolectric home's views still take clicks
        // while the station screen is on top.
        click(home, R.id.tvInverterManager)
        val inverters = platform.next(home, InverterManagerActivity::class.java)
        assertEquals(listOf("INV-7"), texts(inverters, R.id.rvInverterList, 1, R.id.tvName))
        screenshot(inverters, "agent_inverters")
    }

    @Test
    fun organizationListsTheEmployeesAndTheAlarmListTheUnsolvedAlarms() {
        val home = home {
            store.insert("employees", mapOf("companyId" to own, "employeeName" to "Bob", "telephone" to "5550001"))
            val station = store.insert("stations", mapOf("stationName" to "Roof A", "companyId" to own))["id"]
            store.insert("alarms", mapOf("stationId" to station, "deviceId" to 7L, "eventName" to "Grid overvoltage", "eventLevel" to 1))
        }
        tab(home, 3)
        // The organization entry lives in the mine fragment, which tab 3 shows.
        home.supportFragmentManager.fragments.filterIsInstance<AgentMineFragment>().single().requireView()
            .findViewById<View>(R.id.rll_organization).performClick()
        val organization = platform.next(home, OrganizationManagerActivity::class.java)
        // Two rows are expected: the seeded employee Bob and the logged-in employee Ina.
        assertEquals(listOf("Bob", "Ina"), texts(organization, R.id.rv_user_manager_list, 2, R.id.tvName))
        screenshot(organization, "agent_organization")
        // The alarm list tile is on tab 0.
        tab(home, 0)
        click(home, R.id.tvAlarmList)
        val alarms = platform.next(home, AlarmListActivity::class.java)
        // The seeded alarm's eventName is what the row shows.
        assertEquals(listOf("Grid overvoltage"), texts(alarms, R.id.rvAlarmList, 1, R.id.tvName))
        screenshot(alarms, "agent_alarms")
    }

    @Test
    fun followedDevicesKeepTheStatusChosenAgainInTheFilter() {
        val home = home {
            store.insert("devices", mapOf("sn" to "INV-1", "deviceState" to "2", "followed" to 1, "companyId" to own)) // "2" normal
            store.insert("devices", mapOf("sn" to "INV-2", "deviceState" to "1", "followed" to 1, "companyId" to own)) // "1" offline
        }
        // a tap, its requests answered, and the taps' debounce past
        fun tap(view: View) = view.performClick().also { platform.await { platform.replied() }; shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350)) }
        tab(home, 1)
        val monitor = home.supportFragmentManager.fragments.filterIsInstance<MonitorFragment>().single()
        tap((monitor.requireView().findViewById<MagicIndicator>(R.id.miHead).navigator as CommonNavigator).getPagerTitleView(1) as View) // the followed tab
        // The followed tab's fragment is a child of MonitorFragment, so it is looked up in
        // MonitorFragment's child fragment manager.
        val focus = monitor.childFragmentManager.fragments.filterIsInstance<FocusonFragment>().single().requireView()
        val list = focus.findViewById<RecyclerView>(R.id.rv_inverter_list)
        fun shown(): List<String> {
            // Advances time while waiting, and requires every adapter item to be laid out as a
            // child before reading.
            platform.awaitAsTimePasses { platform.replied() && list.adapter!!.itemCount > 0 && list.childCount == list.adapter!!.itemCount }
            // Rows without a tv_inverter_sn view are skipped.
            return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.tv_inverter_sn)?.text?.toString() }
        }
        // Before any filter, both followed devices are listed.
        assertEquals(listOf("INV-1", "INV-2"), shown())
        tap(focus.findViewById(R.id.ivFilter))
        tap(dialogView(R.id.llNormal))
        tap(dialogView(R.id.tv_logger_filter_confirm))
        // After choosing "normal" in the filter, only INV-1, whose deviceState is "2", remains.
        assertEquals(listOf("INV-1"), shown())
        tap(focus.findViewById(R.id.ivFilter)) // the filter opens with "normal" chosen
        tap(dialogView(R.id.llNormal)) // off
        tap(dialogView(R.id.llNormal)) // and chosen again
        tap(dialogView(R.id.tv_logger_filter_confirm))
        val rows = shown()
        screenshot(home, "agent_focus_normal")
        // Toggling "normal" off and on again leaves the same filter, so only INV-1 is listed.
        assertEquals(listOf("INV-1"), rows)
    }

    /** The health-diagnosis screen, from the operation tab's tile. */
    private fun diagnosis(home: HomeAgentActivity): HealthDiagnosisActivity {
        tab(home, 2)
        click(home, R.id.tvHealthDiagnosis)
        return platform.next(home, HealthDiagnosisActivity::class.java)
    }

    @Test
    fun ivScanOfAnInverterFindsTheWeakString() {
        // Three PV currents give three strings; 2.0 is far below 9.0 and 8.5, and the detail is
        // expected to report one failure.
        val home = home { store.insert("devices", mapOf("sn" to "INV-7", "companyId" to own, "pvCurrents" to listOf(9.0, 8.5, 2.0))) }
        val health = diagnosis(home)
        screenshot(health, "agent_health_diagnosis")
        click(health, R.id.clIVIntelligentDiagnosis)
        val scans = platform.next(health, IVDiagnosisActivity::class.java)
        // the user starts a scan once the list has loaded and its header has closed, as time passes: the reload on the way back is dropped before then
        val loading = scans.findViewById<SmartRefreshLayout>(R.id.rl_agent_manager_list)
        platform.awaitAsTimePasses { scans.adapter.hasEmptyView() && loading.state == RefreshState.None }
        click(scans, R.id.tvStart)
        val start = platform.next(scans, IVDiagnosisSelectDeviceActivity::class.java)
        click(start, R.id.llPlant)
        val inverters = platform.next(start, IVSelectInverterActivity::class.java)
        // The only inverter row is picked, which sets the selection returned by back() below.
        rows(inverters, R.id.rvInverterList, 1).getChildAt(0).performClick()
        back(start, inverters)
        click(start, R.id.tvNext)
        platform.next(start, IVDiagnosisSubmitAnalysisActivity::class.java)
        // Returning the select screen's result to the scan list reloads it, which should then hold
        // the one new scan.
        back(scans, start)
        rows(scans, R.id.rv_agent_manager_list, 1).getChildAt(0).performClick()
        val detail = platform.next(scans, IVDiagnosisDetailActivity::class.java)
        // One row for each of the three PV strings.
        assertEquals(listOf("PV1", "PV2", "PV3"), texts(detail, R.id.rvStationList, 3, R.id.tvTitle))
        assertEquals("1", detail.findViewById<TextView>(R.id.tvFailure).text.toString())
        screenshot(detail, "agent_iv_detail")
    }

    companion object {
        /**
         * 31 privilege codes; several appear both bare and with a #OPERATE suffix, and
         * DO_INVERTER#CONTROL also appears with #OPERATE.
         */
        val PRIVILEGES = listOf("MC_ME", "DO_MO", "DO_OW#OPERATE", "MC_MONITOR", "MC_MONITOR#OPERATE", "MC_EVENT", "MC_EVENT#OPERATE",
            "DO_AGENT", "DO_AGENT_AGENT", "DO_CUSTOMER", "DO_CUSTOMER_AGENT", "DO_CUSTOMER#OPERATE", "DO_STATION", "DO_STATION_AGENT",
            "DO_STATION#OPERATE", "DO_COLLECTOR", "DO_COLLECTOR_AGENT", "DO_COLLECTOR#OPERATE", "DO_INVERTER", "DO_INVERTER_AGENT",
            "DO_INVERTER#OPERATE", "DO_INVERTER#CONTROL", "DO_INVERTER#CONTROL#OPERATE", "DO_WORKORDER", "OG_EMPLOYEE",
            "DATA_DEVIATION", "DATA_DEVIATION#OPERATE", "DATA_DISPERSION", "DATA_DISPERSION#OPERATE", "DATA_UICURVE", "DATA_UICURVE#OPERATE")
    }
}
