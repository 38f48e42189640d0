package com.zallavia.main.ui.homeagent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.alibaba.android.arouter.launcher.ARouter
import com.zallavia.main.ui.home.alarm.bean.AlarmDetail
import com.zallavia.main.ui.homeagent.alarmlist.module.AlarmListVm
import com.zallavia.main.ui.homeagent.monitor.bean.DeviceInfo
import com.zallavia.main.ui.homeagent.ordermanager.createorder.CreateOrderActivity
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.homeagent.ordermanager.createorder.model.CreateOrderDetailVm
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.module.RepairOrderDetailVm
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.module.WaitDealOrderVm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A repair work order: created, assigned to an employee, answered with a scheme, closed; one without a description refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WorkOrderTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val store get() = platform.server.store

    @Before
    fun setUp() {
        platform.start()
        val me = platform.login("installer@example.com", "secret4")
        store.find("users") { it["id"] == me }!!["companyId"] = 1L
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun orderCreatedAssignedAnsweredAndClosed() {
        store.insert("employees", mapOf("employeeName" to "Bob", "userId" to 42L, "companyId" to 1L))
        val create = CreateOrderDetailVm()
        create.createOrder(platform.owner, 0, "Inverter offline since noon", null, null, null, 1, null, mutableListOf(""))
        platform.await { create.createResult.value == true }
        val order = store.find("workorders") { true }!!
        val taskId = order["taskId"] as String

        val wait = WaitDealOrderVm()
        wait.requestAssign(platform.owner, context, taskId, "42", "please check")
        platform.await { wait.assignResult.value == true }
        assertEquals("42", order["assignId"])

        // the assignee answers the customer, which resolves the order and hands it back for confirmation
        val detail = RepairOrderDetailVm()
        val bean = OrderDetailBean().apply { id = order["id"] as Long; this.taskId = taskId }
        detail.requestOrderReply(platform.owner, context, bean, "Breaker reset, running again")
        platform.await { detail.schemeResult.value == true }
        assertEquals("2", order["status"])
        @Suppress("UNCHECKED_CAST")
        val chat = order["chat"] as List<Map<String, Map<String, Any>>>
        assertEquals(listOf("please check", "Breaker reset, running again"), chat.map { it["message"]!!["message"] })
        detail.requestOrderConfirm(platform.owner, context, "0", taskId, "fixed, thanks")
        platform.await { order["status"] == "3" }
    }

    @Test
    fun orderWithoutDescriptionRefused() {
        val create = CreateOrderDetailVm()
        val toasts = ArrayList<Any>()
        create.action.observeForever { if (it.action == "showToast") toasts.add(it.msg) }
        create.createOrder(platform.owner, 0, "", null, null, null, 0, null, mutableListOf())
        platform.await { create.createResult.value == false }
        assertEquals(listOf("describe is required"), toasts)
        assertEquals(null, store.find("workorders") { true })
    }

    @Test
    fun pickedInverterAndAlarmFillTheOrderForm() {
        ARouter.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(CreateOrderActivity::class.java, Intent().putExtra("type", 0)).setup().get()
        val screen = shadowOf(activity)
        activity.llInverter.performClick()
        screen.receiveResult(screen.nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra("data", DeviceInfo().apply { deviceId = 7L; sn = "INV-7" }))
        assertEquals("INV-7", activity.tvInverter.text.toString())
        activity.llAlarm.performClick()
        val pick = screen.nextStartedActivity
        assertEquals("7", pick.getStringExtra("deviceId"))
        val alarm = AlarmDetail().apply { eventName = "Grid overvoltage"; eventCode = "E12" }
        screen.receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("data", alarm as Parcelable))
        assertEquals("Grid overvoltage", activity.tvAlarm.text.toString())
        assertEquals("E12", activity.selectAlarm?.eventCode)
    }

    @Test
    fun unsolvedAlarmsOfTheChosenInverterOfferedForTheOrder() {
        val station = store.insert("stations", mapOf("stationName" to "Roof A", "companyId" to 1L))["id"]
        store.insert("alarms", mapOf("stationId" to station, "deviceId" to 7L, "eventName" to "Grid overvoltage"))
        store.insert("alarms", mapOf("stationId" to station, "deviceId" to 7L, "eventName" to "Old fault", "solvedEvent" to true))
        store.insert("alarms", mapOf("stationId" to station, "deviceId" to 8L, "eventName" to "Fan fault"))
        store.insert("alarms", mapOf("stationId" to 999L, "deviceId" to 7L, "eventName" to "Not ours"))
        val vm = AlarmListVm()
        vm.selectAlarmInfo(platform.owner, context, deviceId = "7")
        platform.await { vm.alarmInfos.value != null }
        assertEquals(listOf("Grid overvoltage"), vm.alarmInfos.value!!.map { it.eventName })
    }
}
