/*
 * Checks that Port104Listener's confirm callback parses the typed port into the fragment's IEC104
 * config and shows it on sb104Port. Both the config and the bar are set up by hand first, because
 * the listener writes to them.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.widget.layout.SettingBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Add device: a 104 port typed in the dialog goes into the device config and onto its bar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Port104ListenerTest {
    @Test
    fun portInRangeIsStored() {
        val fragment = AddDeviceFragment()
        fragment.mCurrentDeviceConfig.IEC104Param = IEC104ParamBean()
        fragment.sb104Port = SettingBar(RuntimeEnvironment.getApplication())

        // The dialog argument is null because the listener only uses the text.
        Port104Listener(fragment).onConfirm(null, "2404")

        assertEquals(2404, fragment.mCurrentDeviceConfig.IEC104Param!!.port104)
        assertEquals("2404", fragment.sb104Port.rightText.toString())
    }
}
