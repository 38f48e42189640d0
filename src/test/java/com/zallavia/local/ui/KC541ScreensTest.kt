/*
 * Robolectric UI tests that drive the app's local mode against the device held by LocalFixture,
 * whose named sections hold the data the screens read and write. setUp starts the fixture and
 * seeds the cabinet and homepage sections the storage screen needs, each test adds the sections it
 * uses, and tearDown stops the fixture. Each test walks screens by clicking views and waits with
 * local.await until the UI or the device data matches. It asserts on both and saves screenshots
 * along the way. Helpers find views by their shown text, open application-grid items, type into
 * and confirm dialogs, and turn date wheels.
 */
package com.zallavia.local.ui

import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.app.Dialog
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.hjq.bar.TitleBar
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.view.SwitchButton
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.zallavia.devicestandin.DeviceStandIn.Companion.obj
import com.zallavia.local.ui.chargedischargerecord.ChargeDischargeRecordActivity
import com.zallavia.local.ui.chargedischargerecord.selectdevice.ChargeDischargeRecordSelectDeviceActivity
import com.zallavia.local.LocalFixture
import com.zallavia.local.ui.changewifi.WifiSettingActivity
import com.zallavia.local.ui.collectorconfig.EngineeringConfigActivity
import com.zallavia.local.ui.devicesearch.DeviceSearchActivity
import com.zallavia.local.ui.devicesearch.DeviceSearchResultActivity
import com.zallavia.local.ui.plancurve.PlanCurveActivity
import com.zallavia.local.ui.plancurve.PlanCurveListActivity
import com.zallavia.local.ui.upgradekc541.selectupgradedevice.SelectUpgradeDeviceActivity
import com.zallavia.local.ui.upgradekc541.selectupgradefile.SelectUpgradeFileActivity
import com.zallavia.local.ui.upgradekc541.startupgrade.StartUpgradeKC541Activity
import com.zallavia.local.ui.upgradekc541.upgradetype.UpgradeTypeKC541Activity
import com.zallavia.local.ui.mqttsetting.MQTTSettingActivity
import com.zallavia.local.ui.mqttsetting.addmqttsetting.AddMQTTSettingActivity
import com.zallavia.local.ui.networksetting.NetworkSettingActivity
import com.zallavia.local.ui.platformconfig.PlatformConfigActivity
import com.zallavia.local.ui.loginkc541.LocalLoginKC541Activity
import com.zallavia.local.ui.selectwifi.SelectWifiActivity
import com.zallavia.main.ui.storesystem.StoreSystemActivity
import com.zallavia.main.ui.storesystem.StoreSystemAlarmActivity
import com.zallavia.main.ui.storesystem.StoreSystemMoreInfoActivity
import com.zallavia.main.ui.storesystem.StoreSystemSystemSettingActivity
import com.zallavia.main.ui.storesystem.powerfullscreen.StoreSystemPowerFullScreenActivity
import com.zallavia.main.ui.storesystem.powerfullscreen.fragment.StoreSystemInfoFullFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import java.time.LocalDate

/**
 * Local mode with a KC541 collector (the device stand-in), from the login screen's "more" > "connect to device":
 * the KC541 login, the storage screen it lands on (its more info, alarms, active power setting and device tab), and the
 * collector configuration and charge/discharge records its application grid opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KC541ScreensTest {
    private val local = LocalFixture()
    /**
     * Read through the fixture on every access rather than stored, so it always gives the device
     * the current fixture holds.
     */
    private val device get() = local.device

    @Before
    fun setUp() {
        local.start()
        // All seeds are written before any screen opens, so the first requests already see them.
        device.info["isDB"] = 5
        // Default cabinet state for every test. The first test expects 72 on the percent label and
        // 1520 shown as 1.52 with a discharge MW unit. Later tests override single keys such as
        // sys_active_power.
        device.section("cabinetinfo").putAll(obj("sys_soc" to "72", "sys_active_power" to "1520", "sys_run_status" to 1, "cabinet_num" to 0))
        device.section("homepageinfo")["list"] = array(obj("name" to "Rated capacity", "val" to "215kWh"))
    }

    @After
    fun tearDown() = local.stop()

    /** "connect to device" > WiFi > the collector's network: the KC541 login screen. */
    private fun loginScreen(): LocalLoginKC541Activity {
        val select = local.connect(R.id.llWifi) as SelectWifiActivity
        val current = select.findViewById<View>(R.id.ll_current_wifi_name)
        // The current-WiFi row is clicked only after it becomes enabled, which await polls for.
        local.await { current.isEnabled }
        current.performClick()
        return local.next(select, LocalLoginKC541Activity::class.java)
    }

    private fun logIn(login: LocalLoginKC541Activity, user: String, password: String) {
        login.findViewById<TextView>(R.id.et_account).text = user
        login.findViewById<TextView>(R.id.et_password).text = password
        local.clickAgain(login.findViewById(R.id.btn_login))
    }

    /** Logged in as the engineer: the storage screen. */
    private fun storage(): StoreSystemActivity {
        val login = loginScreen()
        // engineer with 111111 is the login the device accepts here. The first test shows 000000
        // being rejected.
        logIn(login, "engineer", "111111")
        return local.next(login, StoreSystemActivity::class.java)
    }

    /** The view under [root] that shows [text]. */
    private fun shown(root: View, text: String): View? {
        // A depth-first search that skips hidden subtrees, so only visible text matches. It
        // returns the first match in child order, or null when nothing matches.
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) shown(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The storage screen's bottom tab [name]. */
    private fun tab(screen: StoreSystemActivity, name: Int) {
        // The matching text view may have no listener, so the loop climbs parents until one is
        // clickable. The !! makes a missing tab fail the test at once.
        var tab = shown(screen.findViewById(R.id.mi_bottom), screen.getString(name))!!
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tab.performClick()
        local.idle()
    }

    /** The storage screen's application tab, then the grid's item [name]: the screen it opens. */
    private fun <T : Activity> application(screen: StoreSystemActivity, name: Int, type: Class<T>): T {
        // The application tab is selected first so the grid's items are in the view tree before
        // the row search.
        tab(screen, R.string.应用_应用)
        val item = local.row(screen.window.decorView, screen.getString(name))
        item.performClick()
        return local.next(screen, type)
    }

    /** A list the stand-in keeps (and changes) as the device does. */
    private fun array(vararg items: Any) = JSONArray(mutableListOf<Any>(*items))

    /** The list [id] of [screen] once it shows [text]: its row that shows it. */
    private fun listRow(screen: Activity, id: Int, text: String): View {
        // row is captured from inside the await block and returned once the condition holds.
        var row: View? = null
        local.await(shown = { local.platform.toast() + local.texts(screen.window.decorView) }) {
            // a list in a page shows once the page is made
            val list = screen.findViewById<RecyclerView>(id) ?: return@await false
            // RecyclerView binds rows only after layout. The list is therefore measured at 1080
            // wide and up to 1920 tall, then laid out at its measured height before each lookup.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            // The row lookup may throw while the row is not bound yet. runCatching turns that into
            // null so polling continues.
            row = runCatching { local.row(list, text) }.getOrNull()
            row != null
        }
        return row!!
    }

    /** Types [text] into the latest dialog's input and confirms it. */
    private fun dialogInput(text: String) {
        local.dialogView<EditText>(R.id.tv_input_message).setText(text)
        dialogConfirm()
    }

    /** The latest dialog's confirm button (its own, after any view of the same id in its content). */
    private fun dialogConfirm() {
        // Children are searched last-first and before the view itself, so the last confirm in tree
        // order wins. Example: for a tree of content holding confirm A, followed by confirm B, the
        // result is B; A is found only when B is absent.
        fun last(v: View): View? = (v as? ViewGroup)?.let { g -> (g.childCount - 1 downTo 0).firstNotNullOfOrNull { last(g.getChildAt(it)) } }
            ?: v.takeIf { it.id == R.id.tv_ui_confirm }
        // The !! fails the test when there is no dialog or no confirm view in it.
        last(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        local.idle()
    }

    /** The latest date dialog's year, month and day wheels turned, as the user turns them, to [date]; then its confirm. */
    private fun pickDate(date: LocalDate) {
        // Year, month and day are turned in that order, each to its own target value.
        for ((id, value) in listOf(R.id.rv_date_year to date.year, R.id.rv_date_month to date.monthValue, R.id.rv_date_day to date.dayOfMonth)) {
            val wheel = local.dialogView<RecyclerView>(id)
            // The current value is the one child straddling the wheel's vertical centre. single
            // fails if no child or more than one child does.
            val middle = (0 until wheel.childCount).map { wheel.getChildAt(it) as TextView }.single { it.top < wheel.height / 2 && it.bottom > wheel.height / 2 }
            // Scrolls by the value difference times one row height. Example: a middle value of
            // 2024 and a target of 2026 scroll down by two rows.
            wheel.smoothScrollBy(0, (value - middle.text.toString().toInt()) * middle.height)
            // Three seconds of main-looper time let the smooth scroll finish before the next wheel
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
        dialogConfirm()
    }

    private fun titleRight(screen: Activity) {
        // Finds the first TitleBar in a depth-first walk of the window and clicks its right view.
        fun find(v: View): TitleBar? = v as? TitleBar ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(screen.window.decorView)!!.rightView.performClick()
        local.idle()
    }

    @Test
    fun logInToTheCollectorAndSeeItsStorageDataAndDevices() {
        // Two menu groups, where only the PCS child has a serial number. The device tab row for
        // PCS 1 is expected to show it.
        device.section("basemenu")["list"] = array(obj("name" to "PCS", "children" to array(obj("name" to "PCS 1", "dev_type" to 1, "dev_index" to 1,
            "dev_id" to 1, "device_sn" to "PCS2024000001", "device_ver" to "V1.2.0"))), obj("name" to "BMS", "children" to array(obj("name" to "BMS 1"))))
        val login = loginScreen()
        val button = login.findViewById<View>(R.id.btn_login)
        login.findViewById<TextView>(R.id.et_account).text = "engineer"
        // With only the account filled in, the login button stays disabled.
        assertFalse(button.isEnabled)
        // A wrong password is sent first and must produce the error toast before the right one is
        // tried.
        logIn(login, "engineer", "000000")
        local.await { local.platform.toastShown("password error") }
        local.screenshot(login, "kc541-login")

        logIn(login, "engineer", "111111")
        val screen = local.next(login, StoreSystemActivity::class.java)
        local.await(shown = { local.platform.toast() + local.texts(screen.window.decorView) }) {
            screen.findViewById<TextView>(R.id.tv_power_percent_value)?.text?.toString() == "72"
        }
        // 1520 kW of discharge, shown in MW
        assertEquals("1.52", screen.findViewById<TextView>(R.id.tv_power_value).text.toString())
        assertEquals("${screen.getString(R.string.放电)}(MW)", screen.findViewById<TextView>(R.id.tv_power_unit).text.toString())
        assertTrue(local.texts(screen.window.decorView).contains("215kWh"))
        local.screenshot(screen, "kc541-storage")

        // The device tab's list shows up only once its page is made, which listRow waits for.
        tab(screen, R.string.设备)
        assertTrue(local.texts(listRow(screen, R.id.rv_list, "PCS 1")).contains("PCS2024000001"))
        local.screenshot(screen, "kc541-storage-devices")
    }

    /** The storage screen's active power dialog, once the screen has the setting. */
    private fun activePower(screen: StoreSystemActivity): Dialog {
        val info = screen.findViewById<View>(R.id.iv_info)
        // Waits for the info icon to become visible before clicking it, then returns whatever
        // dialog that click opened.
        local.await(shown = { local.platform.toast() }) { info.visibility == View.VISIBLE }
        local.clickAgain(info)
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun storageChargingMoreInfoAndAlarms() {
        // A negative power of -12.5 is expected to show as 12.5 with a charge kW unit. A positive
        // 1520 shows as 1.52 with a discharge MW unit.
        device.section("cabinetinfo")["sys_active_power"] = "-12.5"
        device.section("systemruninfo")["array"] = array(obj("title" to "Battery", "data" to array(obj("name" to "Rack voltage", "value" to "768 V"))))
        device.section("eventrealtime")["list"] = array(obj("id" to 1, "level" to 5, "dev_type" to 3, "description" to "Cell over-temperature",
            "device" to "Rack 1", "occurred" to "2026-06-01 10:00:00", "is_cancel" to 0))
        // Levels 3 to 5 get names, and the seeded event uses level 5.
        for ((level, name) in listOf(3 to "Hint", 4 to "Minor", 5 to "Major")) {
            device.section("alarmlevelconf")["$level"] = obj("level" to level, "color" to "#f46262", "name_f" to name, "is_en" to 1)
        }
        // Names the event's dev_type 3 as BMS for the alarm list.
        device.section("devtype")["array"] = array(obj("dev_type" to 3, "name" to "BMS"))
        val screen = storage()
        val power = screen.findViewById<TextView>(R.id.tv_power_value)
        local.await(shown = { local.platform.toast() + local.texts(screen.window.decorView) }) { power.text.toString() == "12.5" }
        assertEquals("${screen.getString(R.string.充电)}(kW)", screen.findViewById<TextView>(R.id.tv_power_unit).text.toString())
        val alarm = screen.findViewById<View>(R.id.iv_statue_icon)
        // The alarm icon is waited for because it becomes visible only after loading; it is
        // clicked further down.
        local.await { alarm.visibility == View.VISIBLE }
        local.screenshot(screen, "kc541-storage-charging")

        local.clickAgain(screen.findViewById(R.id.tv_more_data))
        val more = local.next(screen, StoreSystemMoreInfoActivity::class.java)
        assertTrue(local.texts(listRow(more, R.id.rv_list, "Battery")).contains("768 V"))
        local.screenshot(more, "kc541-storage-more-info")
        // Finishing returns to the storage screen, whose alarm icon is clicked next.
        more.finish()

        local.clickAgain(alarm)
        val alarms = local.next(screen, StoreSystemAlarmActivity::class.java)
        assertTrue(local.texts(listRow(alarms, R.id.rv_alarm, "Rack 1")).contains("Cell over-temperature"))
        local.screenshot(alarms, "kc541-storage-alarms")
    }

    @Test
    fun setTheActivePowerAndReadItBack() {
        // The second entry is the active power, and its 10.0 is what the dialog opens with.
        device.section("shortsetting")["settings_list"] = array(obj("settings_obj" to 1, "settings_obj_name" to "On/off", "settings_val" to "1"),
            obj("settings_obj" to 2, "settings_obj_name" to "Active power", "settings_val" to "10.0"))
        val login = loginScreen()
        logIn(login, "engineer", "111111")
        val screen = local.next(login, StoreSystemActivity::class.java)
        activePower(screen).run {
            assertEquals("10.0", findViewById<EditText>(R.id.et_note).text.toString())
            findViewById<EditText>(R.id.et_note).setText("12.5")
            findViewById<RadioButton>(R.id.rb_2).performClick() // charge
        }
        // Confirming 12.5 with the charge option is expected to store -12.5 on the device, as the
        // await below checks.
        dialogConfirm()
        val kept = device.section("shortsetting").getJSONArray("settings_list")
        // kept is the device's own list, so the await sees the write in place.
        local.await(shown = { local.platform.toast() + kept }) { (kept[1] as Map<*, *>)["settings_val"] == "-12.5" }
        screen.finish()

        // logged in again: the setting as the device now holds it
        logIn(login, "engineer", "111111")
        val next = local.next(login, StoreSystemActivity::class.java)
        val again = activePower(next)
        // Reading -12.5 back shows 12.5 in the field with the charge option checked.
        assertEquals("12.5", again.findViewById<EditText>(R.id.et_note).text.toString())
        assertTrue(again.findViewById<RadioButton>(R.id.rb_2).isChecked)
        local.screenshot(next, "kc541-storage-active-power")
    }

    @Test
    fun theStorageChartOpensFullScreen() {
        // One chart point whose values field is itself a JSON string holding series 2 and 3.
        device.section("dailypowercurvedata")["result"] = array(obj("id" to 1, "time_f" to "2026-06-01 10:00", "values" to "{\"2\":[\"12.5\"],\"3\":[\"3\"]}"))
        val screen = storage()
        // isShown also needs every ancestor to be visible, so this waits until the chart area is
        // really on screen.
        local.await { screen.findViewById<View>(R.id.iv_chart_full)?.isShown == true }
        local.clickAgain(screen.findViewById(R.id.iv_chart_full))
        val full = local.next(screen, StoreSystemPowerFullScreenActivity::class.java)
        local.idle()
        // its four pages are the full-screen charts (day, month, year, total); the day's shows its curve
        assertEquals(List(4) { StoreSystemInfoFullFragment::class.java }, full.supportFragmentManager.fragments.filterIsInstance<AppVmFragment<*>>().map { it.javaClass })
        // The test waits on the first page's chart content, the day page, to become visible.
        val day = full.supportFragmentManager.fragments.filterIsInstance<AppVmFragment<*>>().first().requireView()
        local.await { day.findViewById<View>(R.id.ll_chart_content).visibility == View.VISIBLE }
        local.screenshot(full, "kc541-storage-full-screen")
    }

    @Test
    fun systemSettingsShowAPointsValueAndEditIt() {
        // a numeric point the collector gives no decimals for (radio empty)
        device.section("systemcontrol")["table_list"] = array(obj("table_id" to 1, "table_name" to "System", "table_list" to array(obj("dev_type" to 1,
            "dev_index" to 1, "cmd_id" to 1, "cmd_name" to "Grid", "point_list" to array(obj("param_id" to 1, "point_name" to "Export limit",
            "val" to "50.5", "edit_type" to 1, "edit_attr" to 0, "radio" to "", "range" to "0,100"))))))
        // Opens the system settings from the storage screen's application grid.
        val settings = application(storage(), R.string.系统设置, StoreSystemSystemSettingActivity::class.java)
        val row = listRow(settings, R.id.rv_list, "Export limit")
        // The row's texts are passed as the failure message, so a mismatch shows what the row
        // held.
        assertTrue(local.texts(row).toString(), local.texts(row).contains("50.5"))
        local.screenshot(settings, "kc541-system-settings")
        var point = shown(row, "Export limit")!!
        // Climbs from the label to the first ancestor with a click listener, as in the tab helper.
        while (!point.hasOnClickListeners()) point = point.parent as View
        point.performClick()
        local.idle()
        // Clicking the point is expected to open an input dialog prefilled with its value 50.5.
        assertEquals("50.5", local.dialogView<EditText>(R.id.tv_input_message).text.toString())
    }

    @Test
    fun collectorWifiAndNetworkPorts() {
        val screen = storage()
        val wifi = application(screen, R.string.采集器WIFI设置, WifiSettingActivity::class.java)
        // Waiting for the HomeWifi row first shows that the scan list has loaded before the Office
        // row is clicked.
        listRow(wifi, R.id.recycleView, "HomeWifi")
        listRow(wifi, R.id.recycleView, "Office").performClick()
        local.idle()
        // The Office row opens a password dialog. The device's station data then records both the
        // network name and the password.
        dialogInput("secret88")
        local.await(shown = { device.station }) { device.station["ssid"] == "Office" }
        assertEquals("secret88", device.station["pwd"])
        // The screen shows the new network name only after the device reports it.
        local.await(shown = { local.texts(wifi.window.decorView) }) { wifi.findViewById<TextView>(R.id.tvWifiName).text.toString() == "Office" }
        local.screenshot(wifi, "kc541-wifi")
        wifi.finish()

        val ports = application(screen, R.string.网络设置, NetworkSettingActivity::class.java)
        // the port of id 2 (LAN2), shown one-based
        listRow(ports, R.id.recycleView, "192.168.1.100")
        listRow(ports, R.id.recycleView, ports.getString(R.string.网口) + " 3").performClick()
        local.idle()
        val auto = local.dialogView<SwitchButton>(R.id.swb_auto_ip)
        // Each switch is clicked only when needed, so the end state is a fixed IP with automatic
        // DNS whatever the dialog opened with.
        if (auto.isChecked) auto.performClick()
        val autoDns = local.dialogView<SwitchButton>(R.id.swb_auto_dns)
        if (!autoDns.isChecked) autoDns.performClick()
        // Each dotted address fills four fields named by a prefix plus 1 to 4. For example,
        // et_ip_1 to et_ip_4 get 10, 0, 0 and 8.
        for ((prefix, parts) in listOf("et_ip_" to "10.0.0.8", "et_netmask_" to "255.0.0.0", "et_gateway_" to "10.0.0.1")) {
            parts.split(".").forEachIndexed { i, part ->
                val id = ports.resources.getIdentifier("$prefix${i + 1}", "id", ports.packageName)
                local.dialogView<EditText>(id).setText(part)
            }
        }
        dialogConfirm()
        // The edited port is the second network entry, and its type_f is then expected to read 0.
        local.await(shown = { local.platform.toast() + device.network }) { (device.network[1] as Map<*, *>)["ip_f"] == "10.0.0.8" }
        assertEquals(0, (device.network[1] as Map<*, *>)["type_f"])
        local.screenshot(ports, "kc541-network")
    }

    @Test
    fun mqttServerAndPlatformAddress() {
        // One enabled server on port 1883, listed as its address and port joined by a colon.
        device.section("mqttserver").putAll(obj("maxNum" to 5, "list" to array(obj("id" to 1, "Enable" to 1, "Address" to "broker.example.org",
            "Port" to 1883, "AddressMethod" to 1, "UserName" to "u1", "PassWord" to "p@ss", "ProtocolFile" to "mqtt_v1.json"))))
        device.section("northplatparam").putAll(obj("enable" to 2, "protocolType" to 1, "addressMethod" to 1, "URLAddr" to "north.example.org",
            "port" to 8883, "addressMethodList" to listOf(obj("methodVal" to 1), obj("methodVal" to 2))))
        val screen = storage()
        val mqtt = application(screen, R.string.MQTT设置, MQTTSettingActivity::class.java)
        listRow(mqtt, R.id.recycleView, "broker.example.org:1883").performClick()
        val edit = local.next(mqtt, AddMQTTSettingActivity::class.java)
        local.await { edit.findViewById<TextView>(R.id.tv_port).text.toString() == "1883" }
        // The port row opens an input dialog. 8883 is confirmed there, and saving asks for one
        // more confirmation.
        edit.findViewById<View>(R.id.ll_port).performClick()
        local.idle()
        dialogInput("8883")
        local.clickAgain(edit.findViewById(R.id.btn_save))
        dialogConfirm()
        // The stored Port is expected as the integer 8883, not the typed string.
        local.await(shown = { local.platform.toast() + local.texts(edit.window.decorView) }) { (device.section("mqttserver").getJSONArray("list")[0] as Map<*, *>)["Port"] == 8883 }
        local.screenshot(edit, "kc541-mqtt-edit")
        local.await { edit.isFinishing }
        // back on the list, which the saved edit refreshes: the server as the device now holds it, then deleted
        shadowOf(mqtt).receiveResult(shadowOf(mqtt).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val changed = listRow(mqtt, R.id.recycleView, "broker.example.org:8883")
        val refresh = mqtt.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refresh_layout)
        // Waits for the refresh layout to go idle so the delete click hits the refreshed row.
        local.await { refresh.state == com.scwang.smart.refresh.layout.constant.RefreshState.None }
        local.screenshot(mqtt, "kc541-mqtt")
        changed.findViewById<View>(R.id.iv_delete).performClick()
        // Deleting asks first, and confirming is expected to empty the device's server list.
        dialogConfirm()
        local.await(shown = { device.section("mqttserver") }) { device.section("mqttserver").getJSONArray("list").isEmpty() }
        mqtt.finish()

        val platform = application(screen, R.string.云平台配置, PlatformConfigActivity::class.java)
        val url = platform.findViewById<SettingBar>(R.id.sb_url_address)
        local.await { url.rightText.toString() == "north.example.org" }
        // The port comes from northplatparam and is shown as text.
        assertEquals("8883", platform.findViewById<SettingBar>(R.id.sb_port).rightText.toString())
        url.performClick()
        local.idle()
        dialogInput("cloud.example.org")
        // The edited address is saved through the title bar's right view, which asks for
        // confirmation before URLAddr changes.
        titleRight(platform)
        dialogConfirm()
        local.await(shown = { device.section("northplatparam") }) { device.section("northplatparam")["URLAddr"] == "cloud.example.org" }
        local.screenshot(platform, "kc541-platform")
    }

    @Test
    fun deviceListAddressSearchAndPlanCurve() {
        device.section("alldevtype")["array"] = array(obj("dev_type" to 1, "description" to "Meter"))
        device.section("device_").putAll(obj("total" to 1, "max" to 10, "devList" to array(obj("id" to 1, "dev_type" to 1, "dev_index" to 1,
            "name" to "Grid meter", "enable" to 1, "protocol_name" to "modbus_meter", "comm_type" to 3))))
        device.section("addresssearchtype")["array"] = array(obj("TypeID" to 1, "TypeName" to "Network"))
        device.section("devtypebycommtype")["array"] = array(obj("dev_type" to 1, "addibleNum" to 5, "description" to "Meter"))
        // the search the collector runs ends (status 3) with one device found on the network (type 1)
        device.section("auto_address_search_status")["code"] = 3
        device.section("auto_address_dev_info").putAll(obj("total" to 1, "list" to array(obj("type" to 1, "portNum" to 2, "IP" to "192.168.1.50",
            "netmask_f" to "255.255.255.0", "gateway_f" to "192.168.1.1", "MAC" to "00:11:22:33:44:55", "devType" to 1, "devName" to "Meter"))))
        // The plan curve is enabled with weekday days 1 to 5 and weekend days 6 and 7. One peak
        // range runs 08:00 to 11:30 at 50.0.
        device.section("peakcutinfo").putAll(obj("enable" to 1, "weekday" to listOf(1, 2, 3, 4, 5), "weekend" to listOf(6, 7)))
        device.section("peakcut").putAll(obj("max" to 10, "list" to array(obj("timeId" to 1, "dateType" to 0, "timeName" to "peak",
            "startTime" to "08:00", "endTime" to "11:30", "activePower" to 50.0, "reactivePower" to 0.0))))
        val screen = storage()

        val devices = application(screen, R.string.工程配置, EngineeringConfigActivity::class.java)
        listRow(devices, R.id.rv_list, "Grid meter")
        local.screenshot(devices, "kc541-devices")
        devices.finish()

        val search = application(screen, R.string.设备地址寻址, DeviceSearchActivity::class.java)
        val type = search.findViewById<SettingBar>(R.id.sb_search_type)
        // Waits until the search type shows the network type's name before starting the search.
        local.await(shown = { local.platform.toast() + local.texts(search.window.decorView) }) { type.rightText.toString() == search.getString(R.string.网络) }
        local.clickAgain(search.findViewById(R.id.tv_search))
        val found = local.next(search, DeviceSearchResultActivity::class.java)
        listRow(found, R.id.rv_device_result, "192.168.1.50")
        local.screenshot(found, "kc541-search-result")
        found.finish()
        search.finish()

        val plan = application(screen, R.string.计划曲线, PlanCurveActivity::class.java)
        val workDay = plan.findViewById<View>(R.id.cl_work_day_config)
        local.await { workDay.visibility == View.VISIBLE }
        local.screenshot(plan, "kc541-plan")
        local.clickAgain(workDay)
        val ranges = local.next(plan, PlanCurveListActivity::class.java)
        // A range row shows the start, a tilde and the end on separate lines.
        val range = listRow(ranges, R.id.rv_plan_curve_list, "08:00\n~\n11:30")
        local.screenshot(ranges, "kc541-plan-list")
        range.performClick()
        local.idle()
        local.dialogView<EditText>(R.id.et_active_power).setText("30")
        dialogConfirm()
        local.await(shown = { local.platform.toast() + device.section("peakcut") }) {
            (device.section("peakcut").getJSONArray("list")[0] as Map<*, *>)["activePower"].toString().toDouble() == 30.0
        }
        ranges.finish()
        // Turning the switch off is expected to write 0 to enable and hide the working-day row.
        plan.findViewById<View>(R.id.sbb_enable_statue).performClick()
        local.await(shown = { device.section("peakcutinfo") }) { device.section("peakcutinfo")["enable"] == 0 }
        assertEquals(View.GONE, workDay.visibility)
    }

    @Test
    fun exportADevicesChargeDischargeRecords() {
        // Two BMS devices. Their ids 1 and 2 key the record lists below.
        device.section("caddev")["array"] = array(obj("id" to 1, "dev_type" to 2, "dev_index" to 1, "name" to "BMS 1", "is_exists" to 1),
            obj("id" to 2, "dev_type" to 2, "dev_index" to 2, "name" to "BMS 2", "is_exists" to 1))
        val today = LocalDate.now()
        // Dates are relative to today so the picked range stays valid whenever the test runs.
        device.cadRecords[1] = array(obj("time" to "${today.minusDays(5)} 08:00", "type" to "charge", "energy_kwh" to "120.5"))
        device.cadRecords[2] = array(obj("time" to "${today.minusDays(10)} 07:00", "type" to "discharge", "energy_kwh" to "60.0"),
            obj("time" to "${today.minusDays(7)} 09:00", "type" to "charge", "energy_kwh" to "80.0"),
            obj("time" to "${today.minusDays(1)} 18:00", "type" to "discharge", "energy_kwh" to "75.5"),
            obj("time" to "$today 08:00", "type" to "charge", "energy_kwh" to "50.0"))
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED) // the phone's shared storage (the host's part)
        val records = application(storage(), R.string.充放电记录, ChargeDischargeRecordActivity::class.java)
        records.findViewById<View>(R.id.ll_device).performClick()
        val select = local.next(records, ChargeDischargeRecordSelectDeviceActivity::class.java)
        val row = listRow(select, R.id.rv_device_list, "BMS 2")
        local.screenshot(select, "kc541-records-device")
        row.performClick()
        // The selection screen's result is handed back by hand, as in the MQTT test.
        shadowOf(records).receiveResult(shadowOf(records).nextStartedActivityForResult.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("BMS 2", records.findViewById<TextView>(R.id.tv_device).text.toString())
        // the date range: from a week ago to yesterday, each picked on the wheels its label opens
        records.findViewById<View>(R.id.ll_date).performClick()
        local.idle()
        val range = ShadowDialog.getLatestDialog()
        // Each label opens the date wheels for its end of the range: the start 7 days ago and the
        // end yesterday.
        for ((label, date) in listOf(R.id.tv_time_date_begin to today.minusDays(7), R.id.tv_time_date_end to today.minusDays(1))) {
            range.findViewById<View>(label).performClick()
            local.idle()
            pickDate(date)
        }
        range.findViewById<View>(R.id.tv_ui_confirm).performClick()
        local.idle()
        local.screenshot(records, "kc541-records")

        records.findViewById<View>(R.id.tv_export).performClick()
        local.await(shown = { local.platform.toast() }) {
            // The export confirmation names the target file, so its message ends with the file
            // name and a question mark.
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_message_message)?.text?.endsWith("/cad_records_2.csv?") == true
        }
        dialogConfirm()
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "cad_records_2.csv")
        local.await(shown = { local.platform.toast() }) { file.exists() }
        // Only the records inside the range are written. Of the four for BMS 2, the ones 10 days
        // ago and today fall outside, leaving 7 days ago and yesterday under a header, with CRLF
        // line ends.
        assertEquals("time,type,energy_kwh\r\n${today.minusDays(7)} 09:00,charge,80.0\r\n${today.minusDays(1)} 18:00,discharge,75.5\r\n", file.readText())
    }

    @Test
    fun upgradeTheCollectorWithAFile() {
        device.section("allupgradetype")["array"] = array(obj("upgrade_type" to 1, "description" to "Collector"), obj("upgrade_type" to 2, "description" to "Inverter"))
        device.section("upgradedev")["array"] = array(obj("dev_id" to "1", "dev_index" to "1", "dev_name" to "KC541 collector", "dev_sn" to "ZS2024000001", "version" to "V1.0.0"))
        val screen = storage()
        val type = application(screen, R.string.设备升级, UpgradeTypeKC541Activity::class.java)
        // Collector, the first upgrade type, is expected to be shown once the list loads.
        local.await(shown = { local.platform.toast() }) { type.findViewById<TextView>(R.id.tvUpgradeType).text.toString() == "Collector" }
        local.screenshot(type, "kc541-upgrade-type")
        local.clickAgain(type.findViewById(R.id.tvNext))
        val select = local.next(type, SelectUpgradeDeviceActivity::class.java)
        listRow(select, R.id.rvDevice, "KC541 collector").performClick()
        local.screenshot(select, "kc541-upgrade-device")
        local.clickAgain(select.findViewById(R.id.tvNext))
        val file = local.next(select, SelectUpgradeFileActivity::class.java)
        // A 4096-byte temporary file with a fixed pattern, so the upload can be compared byte for
        // byte.
        val firmware = java.io.File.createTempFile("kc541_v2", ".bin").apply { writeBytes(ByteArray(4096) { (it * 3).toByte() }) }
        shadowOf(file.application).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_VIDEO)
        // the phone's document picker (the host's part)
        val picker = android.content.ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity")
        // Registering an activity for ACTION_OPEN_DOCUMENT with any data type lets the screen's
        // picker intent resolve under Robolectric.
        shadowOf(file.packageManager).addActivityIfNotPresent(picker)
        shadowOf(file.packageManager).addIntentFilterForActivity(picker, android.content.IntentFilter(android.content.Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(android.content.Intent.CATEGORY_DEFAULT)
            addCategory(android.content.Intent.CATEGORY_OPENABLE)
            addDataType("*/*")
        })
        file.findViewById<View>(R.id.llSelectFile).performClick()
        local.idle()
        // The picker launch is taken as the for-result start and is answered with RESULT_OK and
        // the temporary file's URI.
        val pick = shadowOf(file).nextStartedActivityForResult
        shadowOf(file).nextStartedActivity // the picker, which answers below
        shadowOf(file).receiveResult(pick.intent, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(firmware)))
        local.idle()
        assertEquals(firmware.name, file.findViewById<TextView>(R.id.tvSelectFileName).text.toString())
        local.clickAgain(file.findViewById(R.id.tvNext))
        val start = local.next(file, StartUpgradeKC541Activity::class.java)
        // After moving on, the device is expected to hold the temporary file's exact bytes under
        // its file name.
        assertArrayEquals(firmware.readBytes(), device.files[firmware.name])
        local.screenshot(start, "kc541-upgrade-start")
    }
}
