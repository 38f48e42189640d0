package com.zallavia.main.ui.homeagent

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.demo.R
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zallavia.main.common.bean.LocalModel
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.login.bean.LoginUser
import com.zallavia.main.util.PrivilegeUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** An agent with the monitor privilege lands on the agent home screen, whose first tab is the monitor's station list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AgentHomeScreenTest {
    private val platform = PlatformFixture()

    @Before
    fun setUp() {
        platform.start()
        ARouter.init(RuntimeEnvironment.getApplication())
        // as AppApplication.initSdk sets it: without a header a SmartRefreshLayout's autoRefresh does nothing
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> MaterialHeader(context) }
    }

    @After
    fun tearDown() {
        LocalModel.saveUserType("") // the role and privileges live in static state other tests share
        PrivilegeUtil.INSTANCE.privileges = null
        LocalUserManager.setLoginUser(null)
        platform.stop()
    }

    @Test
    @Config(qualifiers = "h800dp") // room for both station cards
    fun agentWithTheMonitorPrivilegeSeesTheStationList() {
        val store = platform.server.store
        val me = platform.login("installer@example.com", "secret4")
        store.find("users") { it["id"] == me }!!["companyId"] = 1L
        store.insert("employees", mapOf("userId" to me, "companyId" to 1L, "privileges" to listOf("MC_MONITOR")))
        store.insert("stations", mapOf("stationName" to "Roof A", "companyId" to 1L))
        store.insert("stations", mapOf("stationName" to "Barn", "companyId" to 1L))
        LocalUserManager.setmRole(LocalUserManager.ROLE.AGENT) // as the login sets it for an employee
        LocalUserManager.setLoginUser(LoginUser().apply { userId = me; employeeId = me })
        val activity = Robolectric.buildActivity(HomeAgentActivity::class.java).setup().get()
        // the monitor tab opens on its station list, whose first load shows the company's stations
        platform.await { activity.findViewById<RecyclerView>(R.id.rvStationList) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the header's pull animation ends in the refresh
        platform.await { activity.findViewById<RecyclerView>(R.id.rvStationList).childCount == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.rvStationList)
        val names = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_item_station_name).text.toString() }
        assertEquals(listOf("Roof A", "Barn"), names)
    }
}
