/*
 * Checks KC541DeviceUtil's remembered login and cookie, kept in MMKV, through one full cycle. The
 * test saves both and reads them back, then removes and blanks them. MMKV has to be initialized
 * with the application before the first KC541DeviceUtil call, and the opening assertFalse relies
 * on storage being empty when the test starts.
 */
package com.zallavia.local.util.device

import org.robolectric.RuntimeEnvironment
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The KC541 login memory kept in MMKV (the stand-in in stubs/). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KC541DeviceUtilTest {

    @Test
    fun rememberedLoginAndCookieAreKeptUntilRemoved() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        assertFalse(KC541DeviceUtil.isRememberPassword)
        KC541DeviceUtil.saveRememberPassword("admin", "pw")
        KC541DeviceUtil.setCookie("sid=1")
        assertTrue(KC541DeviceUtil.isRememberPassword)
        assertEquals("admin", KC541DeviceUtil.getAccount())
        assertEquals("sid=1", KC541DeviceUtil.getCookie())

        // Removing the remembered login leaves the password reading as an empty string, not null.
        // A cookie set to "" reads back as "".
        KC541DeviceUtil.removeRememberPassword()
        KC541DeviceUtil.setCookie("")
        assertFalse(KC541DeviceUtil.isRememberPassword)
        assertEquals("", KC541DeviceUtil.getPassword())
        assertEquals("", KC541DeviceUtil.getCookie())
    }
}
