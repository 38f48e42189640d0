package com.zallavia.main.ui.homeagent

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.demo.R
import com.zallavia.main.common.bean.LocalModel
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.login.bean.LoginUser
import com.zallavia.main.util.PrivilegeUtil
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** An agent with the monitor privilege lands on the agent home screen, whose first tab is the monitor's station list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AgentHomeScreenTest {
    private val platform = PlatformFixture()

    @Before
    fun setUp() {
        platform.start()
        ARouter.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        LocalModel.saveUserType("") // the role and privileges live in static state other tests share
        PrivilegeUtil.INSTANCE.privileges = null
        LocalUserManager.setLoginUser(null)
        platform.stop()
    }

    @Test
    fun agentWithTheMonitorPrivilegeSeesTheStationList() {
        val store = platform.server.store
        val me = platform.login("installer@example.com", "secret4")
        store.find("users") { it["id"] == me }!!["companyId"] = 1L
        store.insert("employees", mapOf("userId" to me, "companyId" to 1L, "privileges" to listOf("MC_MONITOR")))
        LocalUserManager.setmRole(LocalUserManager.ROLE.AGENT) // as the login sets it for an employee
        LocalUserManager.setLoginUser(LoginUser().apply { userId = me; employeeId = me })
        val activity = Robolectric.buildActivity(HomeAgentActivity::class.java).setup().get()
        // the privileges arrive, the tabs are built, and the monitor tab opens on its station list
        platform.await { activity.findViewById<RecyclerView>(R.id.rvStationList) != null }
    }
}
