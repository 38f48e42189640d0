/*
 * Runs the cloud-mode home and its tabs under Robolectric against PlatformServer. Each test seeds
 * the server's store with users, stations, alarms, notifications, weather or prices, then logs in
 * from the launcher. The private helpers wrap PlatformFixture: home seeds an account with stations
 * and logs in, and until advances the main looper's clock between checks. rows reads item texts
 * once enough rows are laid out, while tab, click and confirm tap indicator titles, views and
 * dialog buttons. tearDown clears the shared preferences and the single-station flag before
 * stopping the server, because both outlive a single test.
 */
package com.zallavia.main.ui.home

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.hjq.demo.R
import com.hjq.demo.other.AppConfig
import com.hjq.demo.ShadowLogisticsCenter
import com.hjq.demo.app.AppActivity
import com.map.googlemap.addstation.AddStationGoogleActivity
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.home.message.MessageActivity
import com.zallavia.main.ui.home.priceconfig.ElectricityPriceConfigActivity
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.ui.station.StationDetailActivity
import com.zallavia.simple.SimpleMainActivity
import com.zallavia.simple.station.SimpleStationDetailActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Cloud mode's home as a user reaches it: logged in from the launcher against the platform stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeScreenTest {
    private val platform = PlatformFixture()
    /**
     * A getter rather than a stored value, so it always reads the store of the server this fixture
     * holds.
     */
    private val store get() = platform.server.store

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() {
        SPUtils.getInstance().clear() // blankj's store outlives the test's application (simple mode stays on)
        AppConfig.setSingleStation(false) // static: a one-station home would make the next test's home restart
        platform.stop()
    }

    /** The user logs in with [stations] of theirs on the platform; returns the home screen and the user's id. */
    private fun home(vararg stations: String): Pair<Activity, Any?> {
        // The returned id becomes customerId on every seeded row, which ties the rows to this
        // user.
        val me = platform.account("eve@example.com", "secret5")["id"]
        stations.forEach { store.insert("stations", mapOf("customerId" to me, "stationName" to it, "stationStatus" to 2, "dayElec" to "3.5")) }
        // Returns the user's id alongside the screen, so callers can seed more rows for that user
        // after logging in.
        return platform.logIn(platform.launch(), "eve@example.com", "secret5") to me
    }

    /** Runs the main looper's clock (screens load after delays) until the condition holds. */
    private fun until(condition: () -> Boolean) =
        platform.awaitAsTimePasses(100, condition)

    /** The texts [text] of the rows list [list] shows (headers and footers have none), once it shows [count]. */
    private fun rows(activity: Activity, list: Int, text: Int, count: Int): List<String> {
        // A lambda, so each call reads the list afresh. Before the list is inflated the lookup
        // yields null, which counts as zero rows, and rows without the text view are dropped by
        // mapNotNull.
        val texts = {
            val view = activity.findViewById<RecyclerView?>(list)
            (0 until (view?.childCount ?: 0)).mapNotNull { view!!.getChildAt(it).findViewById<TextView?>(text)?.text?.toString() }
        }
        // Waits for at least count rows, then reads once more, so more than count texts come back
        // if more rows are laid out.
        until { texts().size >= count }
        return texts()
    }

    private fun tab(activity: Activity, index: Int) = tab(activity, R.id.mi_bottom, index)

    private fun tab(activity: Activity, indicator: Int, index: Int) {
        // The navigator stays null until the screen has built its tabs, so the tap waits for it.
        until { activity.findViewById<MagicIndicator>(indicator).navigator != null }
        ((activity.findViewById<MagicIndicator>(indicator).navigator as CommonNavigator).getPagerTitleView(index) as View).performClick()
        // One second of looper time lets the chosen tab's page load before the caller reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Taps the view [id] once the screen shows it. */
    private fun click(activity: Activity, id: Int) {
        // isShown is false while any ancestor is hidden, so this waits until the view is really on
        // screen before tapping.
        until { activity.findViewById<View?>(id)?.isShown == true }
        activity.findViewById<View>(id).performClick()
    }

    /** Confirms the latest dialog. */
    private fun confirm() {
        // Idling first runs the posted work that shows the dialog, so getLatestDialog returns the
        // one just opened.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
    }

    @Test
    fun homeListsTheStationsAndOpensOne() {
        val me = platform.account("eve@example.com", "secret5")["id"]
        listOf("Roof A", "Barn").forEach { store.insert("stations", mapOf("customerId" to me, "stationName" to it, "stationStatus" to 2, "dayElec" to "3.5")) }
        // a message the user has not read yet: home shows its dot
        store.insert("notifications", mapOf("customerId" to me, "notificationTitle" to "Notice", "readingStatus" to 0))
        val home = platform.logIn(platform.launch(), "eve@example.com", "secret5")
        // The notification seeded with readingStatus 0 makes the dot visible, and waiting for it
        // also lets the home finish its first loads.
        until { home.findViewById<View>(R.id.v_msg_dot).isShown }
        assertEquals(listOf("Roof A", "Barn"), rows(home, R.id.rv_home_station, R.id.tv_home_item_station_name, 2))
        assertTrue(home.findViewById<View>(R.id.rl_container).height > 0) // the tabs' pager keeps its room
        screenshot(home, "home")
        until { home.findViewById<TextView>(R.id.tv_home_user_name).text.toString() == "eve@example.com" } // the user's details are read
        // the add button below the list, once the list shows it
        val list = home.findViewById<RecyclerView>(R.id.rv_home_station)
        // Scrolling to the adapter's last position makes the list lay out its end, where the add
        // button is expected.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        until { home.findViewById<View?>(R.id.iv_home_list_add_station)?.isShown == true }
        val add = home.findViewById<View>(R.id.iv_home_list_add_station)
        assertTrue(add.width > 0 && add.height > 0)
        add.performClick()
        platform.next(home, AddStationGoogleActivity::class.java)
        // Child 1 is the second seeded station, so the detail screen it opens must show Barn.
        list.getChildAt(1).performClick()
        val detail = platform.next(home, StationDetailActivity::class.java)
        until { detail.findViewById<TextView>(R.id.tv_station_detail_name).text.toString() == "Barn" }
    }

    @Test
    fun oneStationHomeShowsTheStationAndItsWeather() {
        val me = platform.account("eve@example.com", "secret5")["id"]
        // The insert returns the row with its generated id, which the weather row uses as its
        // stationId.
        val roof = store.insert("stations", mapOf("customerId" to me, "stationName" to "Roof A", "stationType" to "701", "stationStatus" to 2))
        // the platform holds one day of weather for it
        store.insert("weathers", mapOf("stationId" to roof["id"], "temperature" to "20", "weatherDesc" to "Sunny", "imgUrl" to "/weather/sunny.png"))
        val first = platform.logIn(platform.launch(), "eve@example.com", "secret5")
        // one station: the home restarts as that station's own home
        val home = platform.next(first, HomeActivity::class.java)
        until { home.findViewById<TextView?>(R.id.tv_station_name)?.text.toString() == "Roof A" }
        // The seeded temperature 20 and description Sunny are joined with a degree sign and a line
        // break.
        assertEquals("20℃\nSunny", home.findViewById<TextView>(R.id.tv_weather_note).text.toString())
        screenshot(home, "one-station-home")
    }

    @Test
    @Config(qualifiers = "h1600dp") // room for the alarm chart and the rows below it
    fun alarmTabListsTheAlarmsOfTheUsersStations() {
        val me = platform.account("eve@example.com", "secret5")["id"]
        // Only this alarm carries the user's customerId, so the second alarm, owned by customer
        // 999, must not be listed.
        store.insert("alarms", mapOf("customerId" to me, "eventId" to 7, "eventName" to "Grid lost", "stationName" to "Roof A",
            "sn" to "SN1", "eventLevel" to 1, "creatTime" to "2026-01-02 10:00:00"))
        store.insert("alarms", mapOf("customerId" to 999L, "eventId" to 8, "eventName" to "Not mine", "eventLevel" to 1))
        val home = platform.logIn(platform.launch(), "eve@example.com", "secret5")
        tab(home, 1)
        assertEquals(listOf("Grid lost"), rows(home, R.id.rv_alarm_list, R.id.tv_alarm_name, 1))
        screenshot(home, "alarms")
    }

    @Test
    fun messagesListPageByPage() {
        val (home, me) = home("Roof A", "Barn")
        (1..12).forEach { store.insert("notifications", mapOf("customerId" to me, "notificationTitle" to "Notice $it",
            "notificationContent" to "Text $it", "action" to "action_announcement", "readingStatus" to 0)) }
        tab(home, 2)
        click(home, R.id.sb_mine_message)
        val messages = platform.next(home, MessageActivity::class.java)
        until { messages.findViewById<RecyclerView>(R.id.rl_message).adapter!!.itemCount >= 10 }
        // The first page holds ten of the twelve notifications. autoLoadMore asks for the next
        // page, which brings the other two, with Notice 12 last in insertion order.
        assertEquals(10, messages.mAdapter.data.size)
        messages.rlMessageRefresh.autoLoadMore()
        until { messages.mAdapter.data.size == 12 }
        assertEquals("Notice 12", messages.mAdapter.data.last().notificationTitle)
        screenshot(messages, "messages")
    }

    @Test
    fun priceSavedIsReadBackOnTheNextVisit() {
        val (home, me) = home("Roof A", "Barn")
        // a configuration whose time-of-use periods and tiers cover the year
        store.insert("prices", mapOf("level" to "User", "owner" to me.toString(), "config" to """{"userId":$me,"op":"0.5","gp":"0","lpType":1,
            "tp":[{"start":"0101","end":"1231","price":"0.3","data":[{"start":"0000","end":"2400","price":"0.3"}]}],
            "lp":[{"start":"0101","end":"1231","price":"0.4","data":[{"start":"0","end":"","price":"0.4"}]}]}"""))
        tab(home, 2)
        click(home, R.id.sb_mine_price)
        var price: Activity = platform.next(home, ElectricityPriceConfigActivity::class.java)
        // the pages (base, time-of-use, tiered) open once the currencies and the prices are read
        until { price.findViewById<MagicIndicator>(R.id.mi_elec_config).navigator != null }
        assertEquals(3, (price.findViewById<MagicIndicator>(R.id.mi_elec_config).navigator as CommonNavigator).adapter.count)
        // The seeded op of 0.5 is shown with four decimals as 0.5000.
        until { price.findViewById<TextView?>(R.id.tv_elec_price_grid_price)?.text.toString() == "0.5000" }
        screenshot(price, "price")
        click(price, R.id.cl_elec_price_grid_price)
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.tv_input_message).setText("0.85")
        confirm()
        (price as AppActivity).getTitleBar()!!.rightView.performClick()
        until { price.isFinishing }
        click(home, R.id.sb_mine_price)
        price = platform.next(home, ElectricityPriceConfigActivity::class.java)
        until { price.findViewById<TextView?>(R.id.tv_elec_price_grid_price)?.text.toString() == "0.8500" }
    }

    @Test
    fun logOutReturnsToLogin() {
        val (home) = home("Roof A", "Barn")
        tab(home, 2)
        click(home, R.id.tv_quit_login)
        // The log-out tap asks for confirmation in a dialog, and confirming must lead to the login
        // screen.
        confirm()
        platform.next(home, LoginActivity::class.java)
    }

    @Test
    fun simpleModeShowsTheTotalsAndTheStations() {
        val me = platform.account("eve@example.com", "secret5")["id"]
        val roof = store.insert("stations", mapOf("customerId" to me, "stationName" to "Roof A", "dayElec" to "3.5", "totalElec" to "120",
            "stationType" to "701", "stationStatus" to "2"))
        store.insert("weathers", mapOf("stationId" to roof["id"], "temperature" to "20", "weatherDesc" to "Sunny", "imgUrl" to "/weather/sunny.png"))
        store.insert("stations", mapOf("customerId" to me, "stationName" to "Barn", "dayElec" to "1.5", "totalElec" to "80"))
        val home = platform.logIn(platform.launch(), "eve@example.com", "secret5")
        tab(home, 2)
        click(home, R.id.sb_simple_mode)
        // Switching to simple mode is confirmed in a dialog, and the preference this leaves behind
        // is cleared in tearDown.
        confirm()
        val simple = platform.next(home, SimpleMainActivity::class.java)
        // The totals add both stations: dayElec 3.5 + 1.5 = 5.00 and totalElec 120 + 80 = 200.00,
        // each shown with two decimals.
        until { simple.findViewById<TextView?>(R.id.tv_home_power_value)?.text.toString() == "5.00" }
        assertEquals("200.00", simple.findViewById<TextView>(R.id.tv_home_total_power_value).text.toString())
        screenshot(simple, "simple-home")
        tab(simple, 1)
        assertEquals(listOf("Roof A", "Barn"), rows(simple, R.id.rv_simple_station, R.id.tv_station_name, 2))
        screenshot(simple, "simple-stations")
        simple.findViewById<RecyclerView>(R.id.rv_simple_station).getChildAt(0).performClick()
        val station = platform.next(simple, SimpleStationDetailActivity::class.java)
        until { station.findViewById<TextView>(R.id.tv_station_detail_name).text.toString() == "Roof A" }
        assertEquals("Sunny 20℃", station.findViewById<TextView>(R.id.tv_station_detail_weather_note).text.toString())
        // This text comes from Roof A's seeded stationType.
        assertEquals("Station type: Grid-tied", station.findViewById<TextView>(R.id.tv_station_detail_type).text.toString())
        screenshot(station, "simple-station")
    }
}
