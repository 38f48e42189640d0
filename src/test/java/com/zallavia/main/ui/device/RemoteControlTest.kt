/*
 * Drives the inverter's remote settings screen under Robolectric against PlatformServer. The test
 * opens the device detail and waits for the settings list, then taps the first row twice. A wrong
 * password must leave the stored maxChargeCurrent at 50, while the right one opens the value
 * dialog and stores 80. setUp starts the server and seeds the devices, and tearDown stops the
 * server, so no stored state passes from one test to the next.
 */
package com.zallavia.main.ui.device

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.ui.device.DeviceFixture.Companion.rows
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.device.control.DeviceRemoteActivity
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Remote control behind the remote password: a wrong one refused, the right one lets a setting through. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoteControlTest {
    private val platform = PlatformFixture()
    /**
     * DeviceFixture is built on this same PlatformFixture, so the rows it seeds land in the server
     * that start launches.
     */
    private val devices = DeviceFixture(platform)

    @Before
    fun setUp() {
        platform.start()
        devices.seed()
    }

    @After
    fun tearDown() = platform.stop()

    /** Types into the latest dialog's input and confirms it. */
    private fun confirm(text: String) {
        // Works on whichever dialog opened last, so call it only after the tap that opens the
        // dialog to be filled.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.tv_input_message).setText(text)
        devices.click(dialog.findViewById<View>(R.id.tv_ui_confirm))
    }

    @Test
    fun aSettingGoesThroughOnlyWithTheRemotePassword() {
        val detail = devices.inverterDetail()
        devices.click(detail.findViewById(R.id.iv_device_detail_setting))
        val remote = platform.next(detail, DeviceRemoteActivity::class.java)
        var list: RecyclerView? = null
        // The list is looked up inside the poll because its rows only appear once the screen's
        // request has been answered.
        devices.await { list = remote.findViewById(R.id.rv_list); list.rows() > 0 }
        assertEquals("Max charge current", list!!.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
        screenshot(remote, "device-remote")

        devices.click(list!!.getChildAt(0))
        confirm("guess")
        devices.await { platform.toastShown(remote.getString(R.string.设备设置_密码错误)) }
        // The refused password must leave the stored value at its seeded 50.
        assertEquals("50", devices.setting("maxChargeCurrent"))

        devices.click(list!!.getChildAt(0))
        confirm(DeviceFixture.PASSWORD)
        devices.await { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_note)?.text?.toString() == "0-100" }
        confirm("80")
        devices.await { devices.setting("maxChargeCurrent") == "80" }
    }
}
