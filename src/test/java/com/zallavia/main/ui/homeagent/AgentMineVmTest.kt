package com.zallavia.main.ui.homeagent

import android.content.Context
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.common.bean.LocalModel
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.main.HomeVm
import com.zallavia.main.ui.homeagent.mine.module.AgentMineVm
import com.zallavia.main.util.PrivilegeType
import com.zallavia.main.util.PrivilegeUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The installer's "me" tab: the logged-in employee and the unread-message dot. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AgentMineVmTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun mineTabShowsTheEmployeeAndTheMessageDot() {
        val store = platform.server.store
        val own = store.insert("companies", mapOf("companyName" to "Sun Install"))["id"]
        val me = platform.login("installer@example.com", "secret5")
        store.find("users") { it["id"] == me }!!["companyId"] = own
        store.insert("employees", mapOf("userId" to me, "companyId" to own, "employeeName" to "Ina", "admin" to true))

        val vm = AgentMineVm()
        vm.loadPersonInfo(platform.owner, context)
        vm.hasMessage(platform.owner, context)
        platform.await { vm.userInfo.value != null && vm.hasNewMessage.value != null }
        assertEquals("Ina", vm.userName.value)
        assertTrue(vm.isAdmin.value!!)
        assertFalse(vm.hasNewMessage.value!!)

        store.insert("notifications", mapOf("customerId" to me, "readingStatus" to 0))
        vm.hasNewMessage.value = null
        vm.hasMessage(platform.owner, context)
        platform.await { vm.hasNewMessage.value != null }
        assertTrue(vm.hasNewMessage.value!!)
    }

    @Test
    fun employeeGetsThePrivilegesThatOpenTheAgentTabs() {
        val me = platform.login("installer@example.com", "secret5")
        platform.server.store.find("users") { it["id"] == me }!!["companyId"] = 1L
        platform.server.store.insert("employees", mapOf("userId" to me, "companyId" to 1L, "privileges" to listOf("MC_MONITOR", "DO_WORKORDER")))
        val vm = HomeVm()
        vm.listEmployeePrivilegeForApp(platform.owner, context)
        platform.await { vm.privilegeList.value != null }
        LocalUserManager.setmRole(LocalUserManager.ROLE.AGENT) // as the login sets it for an employee
        PrivilegeUtil.INSTANCE.privileges = vm.privilegeList.value
        try {
            assertTrue(PrivilegeUtil.INSTANCE.hasPriviege(PrivilegeType.monitor))
            assertFalse(PrivilegeUtil.INSTANCE.hasPriviege(PrivilegeType.alarm))
        } finally { // the role and privileges live in static state other tests share
            LocalModel.saveUserType("")
            PrivilegeUtil.INSTANCE.privileges = null
        }
    }
}
