package com.zallavia.main.ui.storesystem

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.common.HttpApiConfig
import com.zallavia.main.ui.device.DeviceFixture
import com.zallavia.main.ui.device.DeviceFixture.Companion.rows
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The storage system's screens (the screen a local login to the system opens), its server the stand-in
 * on the local root: the overview, more info, the alarms, and the active power set and read back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoreSystemTest {
    private val platform = PlatformFixture()
    private val devices = DeviceFixture(platform)

    @Before
    fun setUp() {
        platform.start()
        System.setProperty("zallavia.local.root", HttpApiConfig.getInstance().serviceRoot)
        val store = platform.server.store
        store.insert("storeInfo", mapOf("name" to "Capacity", "val" to "200kWh"))
        store.insert("storeSystem", mapOf("sys_soc" to "64", "sys_active_power" to "-12.5", "sys_run_status" to 1,
            "main_control_cabinet_is_exist" to 1))
        store.insert("storeRunInfo", mapOf("title" to "Battery", "data" to listOf(mapOf("name" to "Rack voltage", "value" to "768 V"))))
        store.insert("storeShortSettings", mapOf("settings_obj" to 1, "settings_obj_name" to "On/off", "settings_val" to "1"))
        store.insert("storeShortSettings", mapOf("settings_obj" to 2, "settings_obj_name" to "Active power", "settings_val" to "10.0"))
        store.insert("storeCurve", mapOf("time_f" to "10:00", "values" to mapOf("1" to listOf("5"), "2" to listOf("3"), "3" to listOf("64"))))
        store.insert("storeDevices", mapOf("group" to "BMS", "name" to "Rack 1", "dev_type" to 3, "dev_index" to 1, "alarm" to 1))
        store.insert("storeAlarms", mapOf("level" to 5, "dev_type" to 3, "description" to "Cell over-temperature",
            "device" to "Rack 1", "occurred" to "2026-06-01 10:00:00", "is_cancel" to 0))
        for ((level, name) in listOf(3 to "Hint", 4 to "Minor", 5 to "Major")) {
            store.insert("storeAlarmLevels", mapOf("level" to level, "color" to "#f46262", "name_f" to name, "is_en" to 1))
        }
    }

    @After
    fun tearDown() {
        System.clearProperty("zallavia.local.root")
        platform.stop()
    }

    private fun open(): StoreSystemActivity {
        val screen = Robolectric.buildActivity(StoreSystemActivity::class.java).setup().get()
        devices.await { screen.findViewById<TextView>(R.id.tv_power_percent_value)?.text?.toString() == "64" }
        return screen
    }

    @Test
    fun showsTheOverviewMoreInfoAndAlarms() {
        val screen = open()
        assertEquals("12.5", screen.findViewById<TextView>(R.id.tv_power_value).text.toString())
        assertEquals("${screen.getString(R.string.充电)}(kW)", screen.findViewById<TextView>(R.id.tv_power_unit).text.toString())
        val alarm = screen.findViewById<View>(R.id.iv_statue_icon)
        devices.await { alarm.visibility == View.VISIBLE }
        screenshot(screen, "store-system")

        devices.click(screen.findViewById(R.id.tv_more_data))
        val more = platform.next(screen, StoreSystemMoreInfoActivity::class.java)
        var info: RecyclerView? = null
        devices.await { info = more.findViewById(R.id.rv_list); info.rows() > 0 }
        val block = info!!.getChildAt(0)
        assertEquals("Battery", block.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("768 V", block.findViewById<TextView>(R.id.tv_data_value).text.toString())
        screenshot(more, "store-system-more-info")

        devices.click(alarm)
        val alarms = platform.next(screen, StoreSystemAlarmActivity::class.java)
        val list = alarms.findViewById<RecyclerView>(R.id.rv_alarm)
        devices.await { list.rows() == 1 }
        assertEquals("Rack 1", list.getChildAt(0).findViewById<TextView>(R.id.tv_alarm_device_name).text.toString())
        screenshot(alarms, "store-system-alarms")
    }

    @Test
    fun setsTheActivePowerAndReadsItBack() {
        val screen = open()
        val info = screen.findViewById<View>(R.id.iv_info)
        devices.await { info.visibility == View.VISIBLE }
        devices.click(info)
        var dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_note).setText("12.5")
        dialog.findViewById<RadioButton>(R.id.rb_2).performClick() // charge
        devices.click(dialog.findViewById(R.id.tv_ui_confirm))
        devices.await { platform.server.store.find("storeShortSettings") { it["settings_obj"] == 2 }!!["settings_val"] == "-12.5" }

        val again = open().findViewById<View>(R.id.iv_info)
        devices.await { again.visibility == View.VISIBLE }
        devices.click(again)
        dialog = ShadowDialog.getLatestDialog()
        assertEquals("12.5", dialog.findViewById<EditText>(R.id.et_note).text.toString())
        assertEquals(true, dialog.findViewById<RadioButton>(R.id.rb_2).isChecked)
    }
}
