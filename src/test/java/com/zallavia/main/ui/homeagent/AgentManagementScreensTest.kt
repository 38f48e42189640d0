/*
 * Exercises agent mode's management screens for owners, collectors, stations and inverters,
 * through the UI of a logged-in employee. operation() inserts the company, runs the test's data
 * lambda, adds and logs in the employee through AgentEmployee, and switches to the operation tab.
 * Each test then taps one of that tab's tiles to open a manager screen. Every tap goes through
 * click(), which advances the main looper past the tap debounce. Lists are read only after rows()
 * sees both the items and as many laid-out children. Screens started for a result report back
 * through back(). Each test checks the screen texts and the rows left in the platform's store.
 */
package com.zallavia.main.ui.homeagent

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.homeagent.collectmanager.CollectManagerActivity
import com.zallavia.main.ui.homeagent.collectmanager.detail.CollectDetailActivity
import com.zallavia.main.ui.homeagent.invertermanager.InverterManagerActivity
import com.zallavia.main.ui.homeagent.stationmanager.StationManagerActivity
import com.zallavia.main.ui.homeagent.stationmanager.addstationtype.AddStationTypeActivity
import com.zallavia.main.ui.homeagent.usermanager.UserManagerActivity
import com.zallavia.main.ui.homeagent.usermanager.adduser.AddUserActivity
import com.zallavia.main.ui.homeagent.usermanager.detail.UserDetailActivity
import com.zallavia.main.ui.homeagent.usermanager.selectuser.SelectUserActivity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Agent mode's owners, collectors, stations and inverters, as an employee with every privilege manages them from the operation tab. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"], qualifiers = "h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AgentManagementScreensTest {
    private val platform = PlatformFixture()
    private val store get() = platform.server.store
    /**
     * Id of the company that operation() or the test inserts; the data lambdas read it, so they
     * run after the insert.
     */
    private var own: Any? = null

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = AgentEmployee.stop(platform)

    /** An employee of "Sun Install" with every privilege logs in from the launcher; returns the operation tab's home screen. */
    private fun operation(data: () -> Unit = {}): HomeAgentActivity {
        // The company is inserted before data() runs, because the seeded rows refer to own.
        own = store.insert("companies", mapOf("companyName" to "Sun Install"))["id"]
        data()
        AgentEmployee.add(platform, own)
        val home = AgentEmployee.logIn(platform)
        val tabs = home.findViewById<RecyclerView>(R.id.rv_home_navigation)
        // Index 2, the operation tab, can only be tapped once at least three tabs are laid out.
        platform.await { tabs.childCount > 2 }
        tabs.getChildAt(2).performClick()
        idle()
        return home
    }

    /**
     * Advancing 300 ms of looper time runs posted work and lets the next tap through the debounce.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // past the taps' debounce

    private fun click(activity: Activity, id: Int) = click(activity.findViewById<View>(id))

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    /** Confirms the dialog shown last. */
    private fun confirm() = click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm))

    /** The rows of a list once it holds [count] items, each laid out. */
    private fun rows(activity: Activity, id: Int, count: Int): RecyclerView {
        val list = activity.findViewById<RecyclerView>(id)
        // Counts the data of a BaseQuickAdapter, so an empty view is not taken for a row. Other
        // adapters fall back to itemCount, and a missing adapter gives null, which never equals
        // count.
        val items = { (list.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: list.adapter?.itemCount }
        // the user waits as time passes: the list's refresh ends and its rows are laid out
        platform.awaitAsTimePasses { items() == count && list.childCount == count }
        return list
    }

    /**
     * The texts of view [text] in the first [count] rows, read once rows() has seen exactly
     * [count] of them.
     */
    private fun texts(activity: Activity, id: Int, count: Int, text: Int) =
        rows(activity, id, count).let { list -> (0 until count).map { list.getChildAt(it).findViewById<TextView>(text).text.toString() } }


    @Test
    fun ownerAddedByEmailGetsAStationAndIsOfferedWhenAStationIsAdded() {
        val home = operation()
        click(home, R.id.tvUserManager)
        val owners = platform.next(home, UserManagerActivity::class.java)
        click(owners, R.id.ivAddUser)
        val add = platform.next(owners, AddUserActivity::class.java)
        click((add.mIndicator.navigator as CommonNavigator).getPagerTitleView(1) as View) // the email tab
        val page = add.emailFragment.requireView()
        // The email page is submitted only after it has loaded the company that the new owner will
        // belong to.
        platform.await { add.emailFragment.companyId != null }
        click(page.findViewById(R.id.tv_continue)) // the email left empty
        // An empty email is refused with a toast, and no owner row reaches the store.
        assertTrue(platform.toastShown(add.getString(R.string.邮箱不能为空)))
        assertTrue(store.table("customers").isEmpty())
        page.findViewById<EditText>(R.id.et_email).setText("ann@example.com")
        screenshot(add, "agent_add_owner")
        click(page.findViewById(R.id.tv_continue)) // saved, and on to a station for the new owner
        // single() fails if the save made no owner or several.
        val ann = store.table("customers").single()
        assertEquals("ann@example.com", ann["userAccount"])
        val type = platform.next(add, AddStationTypeActivity::class.java)
        val create = shadowOf(type).nextStartedActivity // the owner known, station creation opens at once
        // The extras carry the new owner's id as a string and the email as the user name.
        assertEquals(listOf(ann["id"].toString(), "ann@example.com"), listOf(create.getStringExtra("userId"), create.getStringExtra("userName")))
        // The operation tab's tiles are tapped on home again; the screens opened before are not
        // closed first.
        click(home, R.id.tvStationManager)
        val stations = platform.next(home, StationManagerActivity::class.java)
        click(stations, R.id.ivAddStation)
        val station = platform.next(stations, AddStationTypeActivity::class.java)
        click(station, R.id.rlOwner)
        val select = platform.next(station, SelectUserActivity::class.java)
        // The owner picker lists the owner added by email, and only that owner.
        assertEquals(listOf("ann@example.com"), texts(select, R.id.rv_agent_manager_list, 1, R.id.tvName))
        screenshot(select, "agent_select_owner")
        click(rows(select, R.id.rv_agent_manager_list, 1).getChildAt(0))
        back(station, select)
        // Once back() has delivered the picker's result, the station form shows the chosen owner.
        assertEquals("ann@example.com", station.findViewById<TextView>(R.id.tvOwner).text.toString())
    }

    /** Closes [screen] as the host does and hands its result to [from], the screen that started it for a result. */
    private fun back(from: Activity, screen: Activity) {
        // Robolectric finds the request code from screen.intent and delivers the result code and
        // data to [from]; idling lets [from] handle them.
        shadowOf(from).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun ownerDisabledEnabledAndDeleted() {
        val home = operation {
            // Both ids come from the row's own id: customerId as a string and userId as the raw
            // value. used = true makes the owner start enabled.
            store.insert("customers", mapOf("customerName" to "Ann", "companyId" to own, "used" to true)).let { it["customerId"] = it["id"].toString(); it["userId"] = it["id"] }
        }
        // The waits below read this row's used flag as the platform changes it.
        val ann = store.table("customers").single()
        click(home, R.id.tvUserManager)
        val owners = platform.next(home, UserManagerActivity::class.java)
        assertEquals(listOf("Ann"), texts(owners, R.id.rv_user_manager_list, 1, R.id.tvName))
        screenshot(owners, "agent_owners")
        click(rows(owners, R.id.rv_user_manager_list, 1).getChildAt(0))
        val detail = platform.next(owners, UserDetailActivity::class.java)
        val enable = detail.findViewById<TextView>(R.id.tvEnable)
        platform.await { detail.findViewById<TextView>(R.id.tvNickName).text.toString() == "Ann" }
        // For an enabled owner, the button offers the opposite action, disabling.
        assertEquals(detail.getString(R.string.用户详情_禁用), enable.text.toString())
        click(enable)
        confirm()
        // Each toggle waits for both the stored flag and the button text, which flips to the other
        // action.
        platform.await { ann["used"] == false && enable.text.toString() == detail.getString(R.string.用户详情_启用) }
        click(enable)
        confirm()
        platform.await { ann["used"] == true && enable.text.toString() == detail.getString(R.string.用户详情_禁用) }
        screenshot(detail, "agent_owner_detail")
        assertEquals(detail.getString(R.string.公共_删除), detail.findViewById<TextView>(R.id.tvDelete).text.toString())
        click(detail, R.id.tvDelete)
        confirm()
        // Deleting closes the detail screen, and the owner's row is gone from the store.
        platform.await { detail.isFinishing }
        assertTrue(store.table("customers").isEmpty())
    }

    @Test
    fun collectorListedOpenedAndUnboundFromItsStation() {
        val home = operation {
            val station = store.insert("stations", mapOf("stationName" to "Roof A", "companyId" to own))["id"]
            // The collector is bound to the station, so the detail screen offers to unbind it.
            store.insert("collectors", mapOf("sn" to "COL-1", "companyId" to own, "stationId" to station, "stationName" to "Roof A",
                "active" to 1, "online" to 1))
        }
        val collector = store.table("collectors").single()
        click(home, R.id.tvCollectManager)
        val collectors = platform.next(home, CollectManagerActivity::class.java)
        assertEquals(listOf("COL-1"), texts(collectors, R.id.rvInverterList, 1, R.id.tvName))
        // Each collector row also shows the name of the station it is bound to.
        assertEquals("Roof A", rows(collectors, R.id.rvInverterList, 1).getChildAt(0).findViewById<TextView>(R.id.tvStationName).text.toString())
        screenshot(collectors, "agent_collectors")
        click(rows(collectors, R.id.rvInverterList, 1).getChildAt(0))
        val detail = platform.next(collectors, CollectDetailActivity::class.java)
        val unbind = detail.findViewById<TextView>(R.id.tvUnbind)
        // The wait requires the unbind button to be visible, because the check below relies on it
        // turning INVISIBLE after the unbind.
        platform.await { detail.findViewById<TextView>(R.id.tvSn).text.toString() == "COL-1" && unbind.visibility == View.VISIBLE }
        screenshot(detail, "agent_collector_detail")
        assertEquals(detail.getString(R.string.采集器解绑), unbind.text.toString())
        click(unbind)
        confirm()
        platform.await { unbind.visibility == View.INVISIBLE }
        // Unbinding clears the collector's stationId in the store.
        assertNull(collector["stationId"])
    }

    @Test
    fun homeTabCountsStationsInvertersAndOwners() {
        // Seeds the data and logs in directly, not through operation(), because the counts are on
        // the tab shown first, not on the operation tab.
        own = store.insert("companies", mapOf("companyName" to "Sun Install"))["id"]
        store.insert("stations", mapOf("stationName" to "Roof A", "stationStatus" to 2, "companyId" to own))
        store.insert("stations", mapOf("stationName" to "Barn", "stationStatus" to 4, "companyId" to own))
        for ((sn, state) in listOf("INV-1" to "1", "INV-2" to "2", "INV-3" to "3")) { // "1" offline, "2" normal, else abnormal
            store.insert("devices", mapOf("sn" to sn, "deviceState" to state, "companyId" to own))
        }
        store.insert("customers", mapOf("customerName" to "Ann", "companyId" to own))
        AgentEmployee.add(platform, own)
        val home = AgentEmployee.logIn(platform)
        fun shown(id: Int) = home.findViewById<TextView?>(id)?.text?.toString()
        // The three waited values come from separate loads; the rest is asserted only once all
        // three have shown.
        platform.await { shown(R.id.tvTotalCount) == "2" && shown(R.id.tvInverterOnline) == "2" && shown(R.id.tvUserTodayAdd) == "1" }
        // One station with status 2 and one with status 4 give 1 normal and 1 offline, and 1
        // offline of 2 stations shows as 50.0%.
        assertEquals(listOf("1", "1", "50.0%"), listOf(shown(R.id.tvNormal), shown(R.id.tvOffline), shown(R.id.tvOfflineProgress)))
        // One inverter in each state, so offline, normal and abnormal each read 1.
        assertEquals(listOf("1", "1", "1"), listOf(shown(R.id.tvInverterOffline), shown(R.id.tvInverterNormal), shown(R.id.tvInverterAbnormal)))
        screenshot(home, "agent_home_counts")
    }

    @Test
    fun stationsAndInvertersOfTheOwnCompaniesSearched() {
        val home = operation {
            // A second company whose station and device must not show in the employee's counts or
            // lists.
            val other = store.insert("companies", mapOf("companyName" to "Competitor"))["id"]
            // status codes: 1 no device, 2 normal, 3 abnormal, 4 offline
            store.insert("stations", mapOf("stationName" to "Roof A", "stationStatus" to 2, "companyId" to own))
            store.insert("stations", mapOf("stationName" to "Barn", "stationStatus" to 3, "companyId" to own))
            store.insert("stations", mapOf("stationName" to "Shed", "stationStatus" to 3, "companyId" to own))
            // Roof B matches the "Roof" search below, but it belongs to the other company.
            store.insert("stations", mapOf("stationName" to "Roof B", "stationStatus" to 4, "companyId" to other))
            store.insert("devices", mapOf("sn" to "INV-1", "deviceState" to "2", "companyId" to own))
            store.insert("devices", mapOf("sn" to "BAT-1", "companyId" to own))
            store.insert("devices", mapOf("sn" to "INV-2", "companyId" to other))
        }
        click(home, R.id.tvStationManager)
        val stations = platform.next(home, StationManagerActivity::class.java)
        // The order of this list matches the order of the expected values below.
        val counts = listOf(R.id.tvTotalCount, R.id.tvNormal, R.id.tvAbnormal, R.id.tvOffline, R.id.tvNoDevic)
        platform.await { stations.findViewById<TextView>(R.id.tvTotalCount).text.toString() == "3" }
        // Three stations of the own company: 1 normal (status 2), 2 abnormal (status 3), none
        // offline and none without a device. Roof B's offline status is not counted.
        assertEquals(listOf("3", "1", "2", "0", "0"), counts.map { stations.findViewById<TextView>(it).text.toString() })
        screenshot(stations, "agent_stations_counted")
        platform.await { (stations.findViewById<RecyclerView>(R.id.rvStationList).adapter as BaseQuickAdapter<*, *>).data.size == 3 } // typed once the list has come
        // "Roof" matches Roof A and Roof B, but the list shows only Roof A.
        stations.findViewById<EditText>(R.id.etSearch).setText("Roof")
        assertEquals(listOf("Roof A"), texts(stations, R.id.rvStationList, 1, R.id.tvName))
        click(home, R.id.tvInverterManager)
        val inverters = platform.next(home, InverterManagerActivity::class.java)
        // INV-1 and BAT-1 of the own company make 2 items; the competitor's INV-2 is not counted.
        // The search is typed only after this first load.
        platform.await { (inverters.findViewById<RecyclerView>(R.id.rvInverterList).adapter as BaseQuickAdapter<*, *>).data.size == 2 }
        inverters.findViewById<EditText>(R.id.etSearch).setText("INV")
        // "INV" leaves INV-1 alone of the own devices.
        assertEquals(listOf("INV-1"), texts(inverters, R.id.rvInverterList, 1, R.id.tvName))
        screenshot(inverters, "agent_inverters_searched")
    }
}
