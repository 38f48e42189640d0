package com.zallavia.main.ui.homeagent

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.common.bean.LocalModel
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.util.PrivilegeUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Agent mode as an employee with every privilege uses it: from the home screen a login through the login screen lands on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"], qualifiers = "h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AgentScreensTest {
    private val platform = PlatformFixture()
    private val store get() = platform.server.store
    private var own: Any? = null

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() {
        LocalModel.saveUserType("") // the role and privileges live in static state other tests share
        PrivilegeUtil.INSTANCE.privileges = null
        LocalUserManager.setLoginUser(null)
        platform.stop()
    }

    /** An employee of the company "Sun Install" with every privilege logs in; returns the agent home screen. */
    private fun home(data: () -> Unit = {}): HomeAgentActivity {
        own = store.insert("companies", mapOf("companyName" to "Sun Install"))["id"]
        data()
        val user = platform.account("installer@example.com", "secret4", "companyId" to own, "companyType" to 1)
        user["customerId"] = null
        user["employeeId"] = user["id"]
        store.insert("employees", mapOf("userId" to user["id"], "companyId" to own, "employeeName" to "Ina", "admin" to true,
            "privileges" to PRIVILEGES))
        return platform.logIn(platform.launch(), "installer@example.com", "secret4") as HomeAgentActivity
    }

    /** Selects a tab of the home screen's navigation bar. */
    private fun tab(home: HomeAgentActivity, index: Int) {
        platform.await { home.findViewById<RecyclerView>(R.id.rv_home_navigation).childCount > index }
        home.findViewById<RecyclerView>(R.id.rv_home_navigation).getChildAt(index).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rows(activity: Activity, id: Int, count: Int): RecyclerView {
        val list = activity.findViewById<RecyclerView>(id)
        platform.await { list.childCount == count }
        return list
    }

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun monitorTabListsTheCompanysStations() {
        val home = home {
            store.insert("stations", mapOf("stationName" to "Roof A", "companyId" to own))
            store.insert("stations", mapOf("stationName" to "Barn", "companyId" to own))
        }
        tab(home, 1)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the header's pull animation ends in the refresh
        val list = rows(home, R.id.rvStationList, 2)
        val names = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_item_station_name).text.toString() }
        screenshot(home, "agent_monitor")
        assertEquals(listOf("Roof A", "Barn"), names)
    }

    companion object {
        val PRIVILEGES = listOf("MC_ME", "DO_MO", "DO_OW#OPERATE", "MC_MONITOR", "MC_MONITOR#OPERATE", "MC_EVENT", "MC_EVENT#OPERATE",
            "DO_AGENT", "DO_AGENT_AGENT", "DO_CUSTOMER", "DO_CUSTOMER_AGENT", "DO_CUSTOMER#OPERATE", "DO_STATION", "DO_STATION_AGENT",
            "DO_STATION#OPERATE", "DO_COLLECTOR", "DO_COLLECTOR_AGENT", "DO_COLLECTOR#OPERATE", "DO_INVERTER", "DO_INVERTER_AGENT",
            "DO_INVERTER#OPERATE", "DO_INVERTER#CONTROL", "DO_INVERTER#CONTROL#OPERATE", "DO_WORKORDER", "OG_EMPLOYEE",
            "DATA_DEVIATION", "DATA_DEVIATION#OPERATE", "DATA_DISPERSION", "DATA_DISPERSION#OPERATE", "DATA_UICURVE", "DATA_UICURVE#OPERATE")
    }
}
