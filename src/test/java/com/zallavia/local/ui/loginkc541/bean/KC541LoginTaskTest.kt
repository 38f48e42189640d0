package com.zallavia.local.ui.loginkc541.bean

import com.zallavia.local.LocalDirectFixture
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.role.Role
import com.zallavia.local.util.role.RoleUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Logging in to a KC541 collector (the device stand-in): a wrong password refused, the right one gives the user's role. */
@RunWith(RobolectricTestRunner::class)
class KC541LoginTaskTest {
    private val fixture = LocalDirectFixture()

    @Before
    fun start() {
        fixture.start()
    }

    @After
    fun stop() {
        fixture.stop()
    }

    @Test
    fun wrongPasswordRefusedThenEngineerLogsIn() {
        assertEquals("fail password error", fixture.login("engineer", "000000"))
        assertEquals("ok engineer", fixture.login("engineer", "111111"))
        assertEquals(Role.ENGINEERROLE, RoleUtil.getRole())
        assertEquals(fixture.device.cookie, DeviceUtil.getKC541Cookie())
    }
}
