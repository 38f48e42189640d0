package com.zallavia.local.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.local.LocalFixture
import com.zallavia.local.ui.login.LocalLoginActivity
import com.zallavia.local.ui.main.LocalMainActivity
import com.zallavia.local.ui.selectwifi.SelectWifiActivity
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.local.ui.upgrade.DeviceUpgradeActivity
import com.hjq.demo.app.AppActivity
import com.zallavia.local.ui.protocolmanager.ProtocolUpdateActivity
import com.zallavia.local.ui.selectmode.SelectModelActivity
import com.zallavia.local.ui.selectmode.bean.LocalProtocol
import com.zallavia.main.util.AppDatabase
import com.zallavia.main.ui.station.view.topology.TopoPSView
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertTrue
import com.zallavia.local.ui.morerundata.MoreRunDataActivity
import com.zallavia.local.ui.morepoint.MorePointActivity
import com.zallavia.local.ui.localhistory.LocalHistoryActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.io.File
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Local mode over WiFi, from the login screen's "connect to device" to the device's own screens. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LocalWifiTest {
    private val local = LocalFixture()

    @Before
    fun start() {
        local.start()
    }

    @After
    fun stop() {
        local.stop()
        System.clearProperty("standin.platform.agreement")
    }

    /** "Connect to device", WiFi, the device's network: its login screen; an engineer's wrong password is refused, the right one opens the device's main screen. */
    private fun logIn(): LocalMainActivity {
        val wifi = local.connect(R.id.llWifi) as SelectWifiActivity
        val current = wifi.findViewById<View>(R.id.ll_current_wifi_name)
        local.await { current.isEnabled }
        current.performClick()
        val login = local.next(wifi, LocalLoginActivity::class.java)
        local.await(shown = { local.texts(login.window.decorView) }) { login.findViewById<TextView>(R.id.tvSn).text.toString() == "ZS2024000001" }
        // the device's protocol read, the roles show
        local.await(shown = { local.texts(login.window.decorView) }) { login.findViewById<View>(R.id.llContent).visibility == View.VISIBLE }
        local.screenshot(login, "local_login")
        for (password in listOf("000", "222")) {
            login.findViewById<View>(R.id.llEngineer).performClick()
            local.idle()
            local.dialogView<EditText>(R.id.tv_input_message).setText(password)
            local.dialogView<View>(R.id.tv_ui_confirm).performClick()
            if (password == "000") local.await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_tips_message)?.text == login.getString(R.string.密码错误) }
        }
        return local.next(login, LocalMainActivity::class.java)
    }

    /** The device's power limit at 100, its row on the settings tab tapped: the input dialog is open. */
    private fun openPowerLimit(): LocalMainActivity {
        local.device.modbus.registers[302] = 100
        val main = logIn()
        tab(main, R.string.菜单_设置)
        shows(main, "Active power limit")
        local.row(main.window.decorView, "Active power limit").performClick()
        local.idle()
        return main
    }

    /** A value typed into the open input dialog and confirmed. */
    private fun enter(value: String) {
        local.dialogView<EditText>(R.id.tv_input_message).setText(value)
        local.dialogView<View>(R.id.tv_ui_confirm).performClick()
    }

    /** The protocols the platform serves: a copy of the app's in target/agreement, for a case to change. */
    private fun servedAgreement(): File {
        val agreement = File("target/agreement").apply { deleteRecursively(); File("src/main/assets/agreement").copyRecursively(this) }
        System.setProperty("standin.platform.agreement", agreement.path)
        return agreement
    }

    private fun shows(screen: Activity, vararg texts: String) =
        local.await(shown = { local.texts(screen.window.decorView) }) { local.texts(screen.window.decorView).containsAll(texts.toList()) }

    @Test
    fun engineerSeesTheDevicesRunDataComputedFromItsRegisters() {
        local.device.modbus.registers.putAll(mapOf(100 to 2305, 101 to 0xFA24, 102 to 5001, 103 to 87))
        val main = logIn()
        shows(main, "230.5", "-1500")
        local.screenshot(main, "local_main")
        // the screen keeps reading the device: its registers changed show
        local.device.modbus.registers.putAll(mapOf(100 to 2213, 101 to 800))
        shows(main, "221.3", "800")
        main.findViewById<View>(R.id.tvMore).performClick()
        val more = local.next(main, MoreRunDataActivity::class.java)
        shows(more, "Grid frequency", "50.01")
        local.screenshot(more, "local_more_run_data")
    }

    @Test
    fun aSettingTheScreenRefusesThenOneItTakesIsReadBackFromTheDevice() {
        val main = openPowerLimit()
        enter("1234567")
        local.await { local.platform.toast() != null }
        assertEquals(100, local.device.modbus.register(302))
        enter("80")
        local.await(shown = { local.texts(main.window.decorView) }) {
            local.device.modbus.register(302) == 80 && local.texts(local.row(main.window.decorView, "Active power limit")).contains("80")
        }
        local.screenshot(main, "local_setting")
    }

    /** A 16-bit point the protocol writes with function code 16 (write registers) takes a setting too. */
    @Test
    fun aSettingWrittenWithFunctionCode16ReachesTheDevice() {
        val agreement = servedAgreement()
        val xml = File(agreement, "00200003_V2.0.0/00200003_V2.0.0.xml")
        xml.writeText(xml.readText().replace("""funcode="6" addr="302"""", """funcode="16" addr="302""""))
        val main = openPowerLimit()
        enter("80")
        local.await(shown = { local.device.modbus.register(302) }) { local.device.modbus.register(302) == 80 }
    }

    @Test
    fun theDeviceIsUpgradedWithAChosenFile() {
        val main = logIn()
        tab(main, R.string.应用_应用)
        shows(main, main.getString(R.string.应用_设备升级))
        local.row(main.window.decorView, main.getString(R.string.应用_设备升级)).performClick()
        val upgrade = local.next(main, DeviceUpgradeActivity::class.java)
        val file = File(upgrade.filesDir, "inverter.bin").apply { writeBytes(ByteArray(2000) { (it * 5).toByte() }) }
        // the phone's document picker
        val picker = android.content.ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity")
        shadowOf(upgrade.packageManager).addActivityIfNotPresent(picker)
        shadowOf(upgrade.packageManager).addIntentFilterForActivity(picker, android.content.IntentFilter(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("*/*")
        })
        upgrade.findViewById<View>(R.id.llSelectFile).performClick()
        local.idle()
        val pick = shadowOf(upgrade).nextStartedActivityForResult
        shadowOf(upgrade).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        shows(upgrade, "inverter.bin")
        upgrade.findViewById<View>(R.id.tvStartUpgrade).performClick()
        local.await { local.device.files.containsKey(file.name) }
        // the app asks for the device's progress 30 s after the upload
        local.idle()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30))
        shows(upgrade, upgrade.getString(R.string.升级_设备升级成功))
        assertArrayEquals(file.readBytes(), local.device.files[file.name])
        local.screenshot(upgrade, "local_upgrade")
    }

    @Test
    fun pointsAndRecordsOpenFromTheMainScreen() {
        val registers = local.device.modbus.registers
        // the setting block's points; the fault records: their count, and the page the device holds (type 2, from 0, 2 records)
        registers.putAll(mapOf(310 to 5760, 311 to 4200, 400 to 2))
        val page = listOf(2, 0, 2, 0x1803, 0x070A, 0x0F00, 1, 0, 1, 0x1803, 0x070A, 0x1005, 2, 0, 2305)
        page.forEachIndexed { i, v -> registers[420 + i] = v }
        val main = logIn()
        tab(main, R.string.菜单_设置)
        // the list's rows are laid out on a screen-sized window (the PNG's)
        local.await(shown = { local.texts(main.window.decorView) }) {
            local.screenshot(main, "local_setting_block")
            local.texts(main.window.decorView).contains("Battery protection")
        }
        local.row(main.window.decorView, "Battery protection").performClick()
        val points = local.next(main, MorePointActivity::class.java)
        shows(points, "Charge cut-off voltage", "Discharge cut-off voltage", "576.0", "420.0")
        local.screenshot(points, "local_more_point")
        tab(main, R.string.菜单_历史)
        main.findViewById<View>(R.id.llFaultHistory).performClick()
        val faults = local.next(main, LocalHistoryActivity::class.java)
        shows(faults, "2024-03-07 10:15:00", "1.Device fault", "Fault", "2024-03-07 10:16:05", "2.DC voltage", "230.5 V")
        local.screenshot(faults, "local_fault_history")
        // the user log: one record, the page the device now holds (type 3)
        registers[401] = 1
        listOf(3, 0, 1, 0x1803, 0x070B, 0x0000, 1, 0, 80).forEachIndexed { i, v -> registers[420 + i] = v }
        local.clickAgain(main.findViewById(R.id.llUserLog))
        val log = local.next(main, LocalHistoryActivity::class.java)
        shows(log, "2024-03-07 11:00:00", "1.Active power limit", "80 %")
        local.screenshot(log, "local_user_log")
        // electric info: the month the screen asks for is written to the device, its days read back
        registers.putAll(mapOf(602 to 125, 603 to 0, 604 to 87))
        main.findViewById<View>(R.id.llElectricInfo).performClick()
        val electric = local.next(main, com.zallavia.local.ui.electricinfo.ElectricInfoActivity::class.java)
        local.await(shown = { local.texts(electric.window.decorView) }) {
            local.screenshot(electric, "local_electric_info")
            local.texts(electric.window.decorView).containsAll(listOf("12.5kWh", "8.7kWh"))
        }
    }

    /**
     * The setting list keeps following the device after the user has been in one of its blocks and come back: the device's
     * new power limit shows, and the block the limit rules out leaves the list.
     */
    @Test
    fun theSettingListFollowsTheDeviceAfterABlockIsClosed() {
        // the protocol the platform serves: the app's, its power limit's control entry (cda.json) naming the point it rules,
        // battery protection, offered only while no limit is set (302 = 0)
        val agreement = servedAgreement()
        File(agreement, "00200003_V2.0.0/00200003_V2.0.0.cda.json").writeText("""[{"refProperty":"rw","refDesc":"有功功率限制","refAddr":302,""" +
            """"protocolTemplateId":1,"pointConfigList":[{"refValue":0,"ctrlPointList":[{"ctrlProperty":"rw","ctrlAddr":310,"ctrlDesc":"电池保护"}]}]}]""")
        local.device.modbus.registers[302] = 0
        val main = logIn()
        tab(main, R.string.菜单_设置)
        // the list's rows are laid out on a screen-sized window (the PNG's)
        local.await(shown = { local.texts(main.window.decorView) }) {
            local.screenshot(main, "local_setting_before_block")
            local.texts(main.window.decorView).containsAll(listOf("Active power limit", "Battery protection"))
        }
        local.row(main.window.decorView, "Battery protection").performClick()
        val points = local.next(main, MorePointActivity::class.java)
        shows(points, "Charge cut-off voltage")
        local.back(main, points)
        // the device's limit is set
        local.device.modbus.registers[302] = 80
        local.await(shown = { local.texts(main.window.decorView) }) {
            local.screenshot(main, "local_setting_after_block")
            local.texts(local.row(main.window.decorView, "Active power limit")).contains("80") && !local.texts(main.window.decorView).contains("Battery protection")
        }
    }

    /**
     * Select mode's more > resource management: the update the login started in the background has brought the
     * platform's translations and protocol; the protocol published anew is downloaded by "update now".
     */
    @Test
    fun resourceManagementUpdatesTheProtocolsFromThePlatform() {
        // the platform's protocols and translations: a copy of the app's, so that one can be published anew
        val agreement = servedAgreement()
        val login = local.platform.launch()
        login.findViewById<View>(R.id.iv_more_action).performClick()
        local.idle()
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_bottom_menu).getChildAt(0).performClick()
        val select = local.next(login, SelectModelActivity::class.java)
        (select as AppActivity).getTitleBar()!!.rightView.performClick()
        local.idle()
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_menu_list).getChildAt(0).performClick()
        val update = local.next(select, ProtocolUpdateActivity::class.java)
        val updated = { rows: List<Int> -> rows.all { update.findViewById<TextView>(it).text == update.getString(R.string.已更新) } }
        val button = update.findViewById<TextView>(R.id.btn_state)
        local.await(shown = { local.texts(update.window.decorView) }) { button.isShown && updated(listOf(R.id.tv_config_update_status, R.id.tv_protocol_update_status)) }
        local.screenshot(update, "protocol_update_before")
        val stored = { MMKV.defaultMMKV().decodeParcelable("Protocol_00200003_V2.0.0", LocalProtocol::class.java) }
        val protocol = File(agreement, "00200003_V2.0.0")
        assertEquals(protocol.lastModified().toString(), stored()!!.appVersion)
        // the translations the screen says are updated are in the app's store
        var translations = emptyList<String?>()
        Thread { translations = AppDatabase.getDatabase(update).translationDao().getAll().map { it.en } }.apply { start(); join() }
        assertTrue(translations.contains("Grid frequency"))
        // the platform publishes the protocol anew
        protocol.setLastModified(protocol.lastModified() + 60_000)
        button.performClick()
        local.await(shown = { local.texts(update.window.decorView) }) {
            local.platform.toast() == update.getString(R.string.协议更新_更新成功) && button.isShown && updated(listOf(R.id.tv_protocol_update_status))
        }
        local.screenshot(update, "protocol_update_after")
        assertEquals(protocol.lastModified().toString(), stored()!!.appVersion)
        assertArrayEquals(File(protocol, "00200003_V2.0.0.xml").readBytes(), File(stored()!!.savePath!!).readBytes())
    }

    /**
     * A battery device's protocol names the flow chart's PV, grid, battery and load powers: the chart's nodes follow the
     * screen it is laid out on (the PNG's), not the window that first laid it out.
     */
    @Test
    fun theFlowChartOfABatteryDeviceFollowsTheScreensWidth() {
        val xml = File(servedAgreement(), "00200003_V2.0.0/00200003_V2.0.0.xml")
        val flow = listOf("pvActivePower", "gridActivePower", "batteryPower", "loadActivePower")
        xml.writeText(flow.foldIndexed(xml.readText()) { i, text, name -> text.replace("""addr="10$i" regType""", """addr="10$i" userDefined1="$name" regType""") })
        local.device.modbus.registers.putAll(mapOf(100 to 2305, 101 to 0xFA24, 102 to 5001, 103 to 87))
        val main = logIn()
        val chart = main.findViewById<TopoPSView>(R.id.stpsView)
        local.await(shown = { chart.LoadValue }) { chart.LoadValue == "87.000" }
        local.screenshot(main, "local_flow_chart")
        assertEquals(chart.width / 2f, chart.mCenterPosition[0], 0f)
        assertEquals(chart.width * 7 / 8f, chart.mLoadPosition[0], 0f)
    }

    /** The main screen's bottom tab named [name]. */
    private fun tab(main: LocalMainActivity, name: Int) {
        val tabs = main.findViewById<RecyclerView>(R.id.rv_bottom)
        local.await { local.texts(tabs).contains(main.getString(name)) }
        local.row(tabs, main.getString(name)).performClick()
        local.idle()
    }
}
