package com.zallavia.main.ui.homeagent

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.common.bean.LocalModel
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.homeagent.healthdiagnosis.HealthDiagnosisActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.InefficiencyAnalysisActivity
import com.zallavia.main.ui.homeagent.ordermanager.OrderManagerActivity
import com.zallavia.main.ui.homeagent.ordermanager.createorder.CreateOrderActivity
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.MyCreateOrderActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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
    private fun home(): HomeAgentActivity {
        own = store.insert("companies", mapOf("companyName" to "Sun Install"))["id"]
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

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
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
    fun healthDiagnosisTileOpensTheDiagnosesAndAnInefficiencyAnalysisStarts() {
        val home = home()
        tab(home, 2) // home, monitor, operation, me
        click(home, R.id.tvHealthDiagnosis)
        val diagnosis = platform.next(home, HealthDiagnosisActivity::class.java)
        click(diagnosis, R.id.clInefficiencyAnalysis)
        // no analysis yet: the screen to start one opens
        val start = platform.next(diagnosis, InefficiencyAnalysisActivity::class.java)
        screenshot(start, "agent_inefficiency_start")
    }

    @Test
    fun serviceOrderCreatedShowsInMyCreatedOrders() {
        val home = home()
        tab(home, 2)
        click(home, R.id.tvWordOrderManager)
        val manager = platform.next(home, OrderManagerActivity::class.java)
        click(manager, R.id.tvCreateOrder)
        val mine = platform.next(manager, MyCreateOrderActivity::class.java)
        click(mine, R.id.btn_create_order)
        // the menu of order types: repair, consultation, service
        val menu = ShadowDialog.getLatestDialog()
        val types = menu.findViewById<RecyclerView>(R.id.rv_menu_list)
        platform.await { types.childCount == 3 }
        types.getChildAt(2).performClick()
        val create = platform.next(mine, CreateOrderActivity::class.java)
        click(create, R.id.tvConfirm)
        assertEquals(create.getString(R.string.新建工单_描述不能为空), ShadowToast.getTextOfLatestToast())
        create.findViewById<EditText>(R.id.etDescription).setText("Panels need cleaning")
        click(create, R.id.tvConfirm)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        platform.await { create.isFinishing }
        shadowOf(mine).receiveResult(shadowOf(mine).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val list = rows(mine, R.id.rv_agent_manager_list, 1)
        screenshot(mine, "agent_my_created_orders")
        assertEquals(1, list.childCount)
    }

    @Test
    fun mineTabShowsTheEmployeeAndSelectsAgain() {
        val home = home()
        tab(home, 3)
        platform.await { home.findViewById<TextView>(R.id.tv_user_name)?.text.toString() == "Ina" }
        tab(home, 0)
        tab(home, 3)
        screenshot(home, "agent_mine")
    }

    companion object {
        val PRIVILEGES = listOf("MC_ME", "DO_MO", "DO_OW#OPERATE", "MC_MONITOR", "MC_MONITOR#OPERATE", "MC_EVENT", "MC_EVENT#OPERATE",
            "DO_AGENT", "DO_AGENT_AGENT", "DO_CUSTOMER", "DO_CUSTOMER_AGENT", "DO_CUSTOMER#OPERATE", "DO_STATION", "DO_STATION_AGENT",
            "DO_STATION#OPERATE", "DO_COLLECTOR", "DO_COLLECTOR_AGENT", "DO_COLLECTOR#OPERATE", "DO_INVERTER", "DO_INVERTER_AGENT",
            "DO_INVERTER#OPERATE", "DO_INVERTER#CONTROL", "DO_INVERTER#CONTROL#OPERATE", "DO_WORKORDER", "OG_EMPLOYEE",
            "DATA_DEVIATION", "DATA_DEVIATION#OPERATE", "DATA_DISPERSION", "DATA_DISPERSION#OPERATE", "DATA_UICURVE", "DATA_UICURVE#OPERATE")
    }
}
