package com.zallavia.local.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.local.LocalFixture
import com.zallavia.local.ui.devicelist.DeviceListActivity
import com.zallavia.local.ui.login.LocalLoginActivity
import com.zallavia.local.ui.loginkc541.LocalLoginKC541Activity
import com.zallavia.main.ui.storesystem.StoreSystemActivity
import com.zallavia.devicestandin.DeviceStandIn.Companion.obj
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import com.zallavia.local.ui.main.LocalMainActivity
import com.zallavia.local.ui.selectwifi.SelectWifiActivity
import com.zallavia.local.ui.wifimain.WifiMainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Local mode over WiFi, from the login screen's "connect to device" to an inverter's data. */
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
    fun stop() = local.stop()

    /** The device's network: the device's login screen. */
    private fun deviceLogin(): android.app.Activity {
        val wifi = local.connect(R.id.llWifi) as SelectWifiActivity
        val current = wifi.findViewById<View>(R.id.ll_current_wifi_name)
        local.await { current.isEnabled }
        local.screenshot(wifi, "local_select_wifi")
        current.performClick()
        return local.next(wifi, android.app.Activity::class.java)
    }

    /** The device's network, the device login as engineer (a wrong password first), the collector's screen. */
    private fun wifiMain(): WifiMainActivity {
        val login = deviceLogin() as LocalLoginActivity
        local.await { login.findViewById<TextView>(R.id.tvSn).text.toString() == "ZS2024000001" }
        local.screenshot(login, "local_login")
        for (password in listOf("000", "222")) {
            login.findViewById<View>(R.id.llEngineer).performClick()
            local.idle()
            local.dialogView<EditText>(R.id.tv_input_message).setText(password)
            local.dialogView<View>(R.id.tv_ui_confirm).performClick()
            if (password == "000") local.await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_tips_message)?.text == login.getString(R.string.密码错误) }
        }
        val main = local.next(login, WifiMainActivity::class.java)
        local.await { main.findViewById<TextView>(R.id.tvSn).text.toString() == "ZS2024000001" }
        return main
    }

    /** The collector's device list, its inverter chosen: the inverter's main screen. */
    private fun inverter(): LocalMainActivity {
        val collector = wifiMain()
        local.screenshot(collector, "local_wifi_main")
        collector.findViewById<View>(R.id.llLookDevice).performClick()
        val list = local.next(collector, DeviceListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.recycleView)
        local.await { rows.adapter!!.itemCount == 1 && rows.childCount == 1 }
        local.screenshot(list, "local_device_list")
        rows.getChildAt(0).performClick()
        return local.next(list, LocalMainActivity::class.java)
    }

    @Test
    fun engineerSeesTheInvertersRunDataComputedFromItsRegisters() {
        local.device.modbus.registers.putAll(mapOf(100 to 2305, 101 to 0xFA24, 102 to 5001, 103 to 87))
        val main = inverter()
        local.await(shown = { local.texts(main.window.decorView) }) { local.texts(main.window.decorView).containsAll(listOf("230.5", "-1500", "50.01")) }
        local.screenshot(main, "local_main")
        assertTrue(local.texts(main.window.decorView).toString(), local.texts(main.window.decorView).contains("DC voltage"))
    }

    @Test
    fun kc541LoginShowsTheEmptyFieldsHintRefusesAWrongPasswordAndOpensTheStorageSystem() {
        local.device.info["isDB"] = 5
        local.device.section("homepageinfo")["list"] = listOf(obj("name" to "SOC", "val" to "64%"))
        val login = deviceLogin() as LocalLoginKC541Activity
        val button = login.findViewById<View>(R.id.btn_login)
        button.performClick()
        assertEquals(login.getString(R.string.本地登录_用户), local.platform.toast())
        login.findViewById<EditText>(R.id.et_account).setText("engineer")
        login.findViewById<EditText>(R.id.et_password).setText("000000")
        local.clickAgain(button)
        local.await(shown = { local.platform.toast() }) { local.platform.toast() == "password error" }
        login.findViewById<EditText>(R.id.et_password).setText("111111")
        local.clickAgain(button)
        val store = local.next(login, StoreSystemActivity::class.java)
        local.await(shown = { local.texts(store.window.decorView) }) { local.texts(store.window.decorView).contains("64%") }
        local.screenshot(store, "local_store_system")
    }

    @Test
    fun aSettingTheScreenRefusesThenOneItTakesIsReadBackFromTheDevice() {
        local.device.modbus.registers[302] = 100
        val main = inverter()
        val tabs = main.findViewById<RecyclerView>(R.id.rv_bottom)
        local.await { tabs.childCount > 1 }
        local.row(tabs, main.getString(R.string.菜单_设置)).performClick()
        local.await(shown = { local.texts(main.window.decorView) }) { local.texts(main.window.decorView).contains("Active power limit") }
        local.row(main.window.decorView, "Active power limit").performClick()
        local.idle()
        local.dialogView<EditText>(R.id.tv_input_message).setText("1234567")
        local.dialogView<View>(R.id.tv_ui_confirm).performClick()
        assertEquals(100, local.device.modbus.register(302))
        local.await(shown = { local.platform.toast() }) { local.platform.toast() != null }
        local.dialogView<EditText>(R.id.tv_input_message).setText("80")
        local.dialogView<View>(R.id.tv_ui_confirm).performClick()
        local.await(shown = { local.texts(main.window.decorView) }) {
            local.device.modbus.register(302) == 80 && local.texts(local.row(main.window.decorView, "Active power limit")).contains("80")
        }
        local.screenshot(main, "local_setting")
    }
}
