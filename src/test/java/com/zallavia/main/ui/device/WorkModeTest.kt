package com.zallavia.main.ui.device

import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.device.workmode.WorkModeActivity
import com.zallavia.main.ui.device.workmode.WorkModeMenuActivity
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The work mode, changed from the inverter's work-mode screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WorkModeTest {
    private val platform = PlatformFixture()
    private val devices = DeviceFixture(platform)

    @Before
    fun setUp() {
        platform.start()
        devices.seed()
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun changesTheWorkMode() {
        val detail = devices.inverterDetail()
        devices.entry(detail, "Work mode")
        val menu = platform.next(detail, WorkModeMenuActivity::class.java)
        val current = menu.findViewById<TextView>(R.id.tv_device_work_mode_current_mode)
        devices.await { current.text.toString() == "Self-use" }
        screenshot(menu, "device-work-mode")

        devices.click(menu.findViewById(R.id.cl_device_work_mode_mode))
        val modes = platform.next(menu, WorkModeActivity::class.java)
        devices.click(modes.findViewById(R.id.cl_work_mode_peak))
        devices.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm))
        devices.await { devices.setting("WorkMode") == "2" }
        screenshot(modes, "device-work-mode-choice")
    }
}
