/*
 * Drives the agent-mode work order screens end to end under Robolectric. Each test seeds the
 * platform's store, then logs in an employee with every privilege through home and opens the work
 * order screen through orders. From there it walks the activities with tap, click, rows and
 * listed. Each activity started for a result is fetched with platform.next, and its result is
 * handed back with back, since Robolectric does not deliver it on its own. Assertions check both
 * the visible rows and the workorders record in the store, so each test relies on exactly one
 * order existing.
 */
package com.zallavia.main.ui.homeagent

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.homeagent.alarmlist.selectalarm.SelectAlarmActivity
import com.zallavia.main.ui.homeagent.invertermanager.selectinverter.SelectInverterActivity
import com.zallavia.main.ui.homeagent.ordermanager.OrderManagerActivity
import com.zallavia.main.ui.homeagent.ordermanager.createorder.CreateOrderActivity
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.MyCreateOrderActivity
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.RepairOrderDetailActivity
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.WaitDealOrderActivity
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dealorder.selectscheme.SelectSchemeActivity
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dealorder.service.DealServiceOrderActivity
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
import java.time.Duration

/** Agent mode's work orders as an employee with every privilege runs them, from the home screen a login lands on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"], qualifiers = "h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WorkOrderScreensTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own platform
     * and its own store.
     */
    private val platform = PlatformFixture()
    private val store get() = platform.server.store
    /**
     * Both ids are set by home: own is the inserted company's id, and me is whatever
     * AgentEmployee.add returns. The data lambdas read them, so they are set before data() runs.
     */
    private var own: Any? = null
    private var me: Any? = null

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = AgentEmployee.stop(platform)

    /** An employee of "Sun Install" with every privilege logs in; returns the agent home screen. */
    private fun home(data: () -> Unit = {}): HomeAgentActivity {
        // The company is inserted first so that its id can be passed to the employee and to the
        // rows that data seeds.
        own = store.insert("companies", mapOf("companyName" to "Sun Install"))["id"]
        me = AgentEmployee.add(platform, own)
        // data runs after the employee exists and before login, so the rows it inserts are there
        // when the screens first load.
        data()
        return AgentEmployee.logIn(platform)
    }

    /** The work order screen, from the operation tab's tile. */
    private fun orders(home: HomeAgentActivity): OrderManagerActivity {
        // The operation tab is the third navigation child. Waiting for more than two children
        // ensures it has been laid out before getChildAt(2) is called.
        platform.await { home.findViewById<RecyclerView>(R.id.rv_home_navigation).childCount > 2 }
        home.findViewById<RecyclerView>(R.id.rv_home_navigation).getChildAt(2).performClick()
        click(home, R.id.tvWordOrderManager)
        return platform.next(home, OrderManagerActivity::class.java)
    }

    /** A tap on a debounced view: taps app-wide are taken again 300 ms after the last one. */
    private fun tap(view: View) {
        // Advancing the main looper clock by 300 ms first clears the debounce window left by the
        // previous tap, so this click is not dropped. Idling afterwards runs whatever the click
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(activity: Activity, id: Int) = tap(activity.findViewById(id))

    /**
     * Only the most recently shown dialog is searched, so callers look up its views after the
     * dialog opens and before another one appears.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** The list [id] of [activity] once it holds [count] rows (not an empty view's row). */
    private fun rows(activity: Activity, id: Int, count: Int): RecyclerView {
        val list = activity.findViewById<RecyclerView>(id)
        // A BaseQuickAdapter's data list counts only real items, while itemCount would also count
        // an empty view's row. itemCount is used only as a fallback for other adapters.
        val items = { (list.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: list.adapter?.itemCount }
        // Both the item count and the laid-out children must match. For example, count 1 needs one
        // data item and one child view, so getChildAt(0) on the returned list is a real row.
        platform.await { items() == count && list.childCount == count }
        return list
    }

    /** Waits until the rows of the list [id] show [expected] in their views [text] (a list reloads after a change). */
    private fun listed(activity: Activity, id: Int, text: Int, expected: List<String>) {
        val list = activity.findViewById<RecyclerView>(id)
        // A row lacking the text view yields null, so an empty-view row makes the list differ from
        // expected.
        val texts = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView?>(text)?.text?.toString() } }
        // A timeout is swallowed here so that the assertEquals below reports the actual texts
        // instead of a bare wait failure.
        runCatching { platform.await { texts() == expected } }
        assertEquals(expected, texts())
    }

    /** Closes [screen] as the host does and hands its result to [from], the screen that started it for a result. */
    private fun back(from: Activity, screen: Activity) {
        // The wait for finish() comes first, so the result code and intent read from the shadow
        // are the ones the screen set before closing.
        platform.await { screen.isFinishing }
        // receiveResult matches the screen's intent to the request that started it and runs from's
        // result handling. The idle then lets the reload it triggers run.
        shadowOf(from).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** From the list of orders the user created, a new order of the type at [position] of the type menu. */
    private fun newOrder(mine: MyCreateOrderActivity, position: Int): CreateOrderActivity {
        click(mine, R.id.btn_create_order)
        // The type menu has three entries. Position 1 is used below for a consultation and
        // position 0 for a repair order.
        val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_menu_list)
        platform.await { menu.childCount == 3 }
        tap(menu.getChildAt(position))
        return platform.next(mine, CreateOrderActivity::class.java)
    }

    /** Taps [id] on [activity] and confirms the dialog it shows. */
    private fun confirmed(activity: Activity, id: Int) {
        click(activity, id)
        // The confirm button is looked up on the latest dialog, which is the one the click just
        // opened.
        tap(dialogView(R.id.tv_ui_confirm))
    }


    @Test
    fun consultationOrderCreatedAnsweredAndClosed() {
        val home = home()
        val manager = orders(home)
        click(manager, R.id.tvCreateOrder)
        val mine = platform.next(manager, MyCreateOrderActivity::class.java)
        val create = newOrder(mine, 1)
        click(create, R.id.tvConfirm) // no description yet: refused on the form
        platform.await { platform.toastShown(create.getString(R.string.新建工单_描述不能为空)) }
        create.findViewById<EditText>(R.id.etDescription).setText("How do I export a month's yield?")
        screenshot(create, "order_create")
        // Confirming submits the order, and the create screen finishes. back then hands its result
        // to mine, which reloads its list.
        confirmed(create, R.id.tvConfirm)
        back(mine, create)
        listed(mine, R.id.rv_agent_manager_list, R.id.tvName, listOf("How do I export a month's yield?"))
        // This is a lambda so the row's time can be read again after later reloads and compared
        // with the first reading.
        val created = { rows(mine, R.id.rv_agent_manager_list, 1).getChildAt(0).findViewById<TextView>(R.id.tvTime).text.toString() }
        val createdAt = created()
        screenshot(mine, "order_my_created")

        // it waits for its assignee, the creator, who answers it
        click(manager, R.id.tvWaitDealOrder)
        val waiting = platform.next(manager, WaitDealOrderActivity::class.java)
        listed(waiting, R.id.rv_agent_manager_list, R.id.tvStatus, listOf(waiting.getString(R.string.工单_待处理)))
        screenshot(waiting, "order_waiting")
        tap(rows(waiting, R.id.rv_agent_manager_list, 1).getChildAt(0))
        val deal = platform.next(waiting, DealServiceOrderActivity::class.java)
        val content = deal.findViewById<TextView>(R.id.tvOrderContent)
        platform.await { content.text.toString() == "How do I export a month's yield?" }
        screenshot(deal, "order_deal_consultation")
        // On a consultation, tvDeal opens an input dialog rather than a scheme picker, and the
        // text typed into it becomes the answer.
        click(deal, R.id.tvDeal)
        (dialogView(R.id.tv_input_message) as EditText).setText("Statistics, then export")
        tap(dialogView(R.id.tv_ui_confirm))
        back(waiting, deal)
        // After an answer is given, the order waits for the creator's confirmation.
        listed(waiting, R.id.rv_agent_manager_list, R.id.tvStatus, listOf(waiting.getString(R.string.工单_待确认)))

        // the creator sees the answer and closes the order
        tap(rows(mine, R.id.rv_agent_manager_list, 1).getChildAt(0))
        // mine is still alive behind manager, so its row can be tapped directly without reopening
        // the list.
        val detail = platform.next(mine, RepairOrderDetailActivity::class.java)
        val chat = detail.rvChat!!
        // The single chat entry is the answer typed on the deal screen.
        platform.await { chat.childCount == 1 }
        assertEquals("Statistics, then export", chat.getChildAt(0).findViewById<TextView>(R.id.tvContent).text.toString())
        assertEquals(detail.getString(R.string.工单_待确认), detail.tvStatus!!.text.toString())
        screenshot(detail, "order_detail_answered")
        // Confirming tvResolved closes the order, and the list then shows it as closed.
        confirmed(detail, R.id.tvResolved)
        back(mine, detail)
        listed(mine, R.id.rv_agent_manager_list, R.id.tvStatus, listOf(mine.getString(R.string.工单_已关闭)))
        assertEquals(createdAt, created()) // reloaded: still the time it was created
        // The store keeps the closed state as the string "3". The always-true predicate returns
        // the only work order.
        assertEquals("3", store.find("workorders") { true }!!["status"])
    }

    @Test
    fun repairOrderTakesItsInverterAndAnUnsolvedAlarmFromThePickers() {
        // The seed data is one station and one inverter of the company, plus three alarms: an
        // unsolved alarm with an event code, a solved alarm on the same inverter, and an alarm on
        // another device. The pickers are expected to keep only the first.
        val home = home {
            val station = store.insert("stations", mapOf("stationName" to "Roof A", "companyId" to own))["id"]
            val inverter = store.insert("devices", mapOf("sn" to "INV-7", "companyId" to own, "stationId" to station, "stationName" to "Roof A"))["id"]
            store.insert("alarms", mapOf("stationId" to station, "deviceId" to inverter, "eventName" to "Grid overvoltage", "eventCode" to "E12",
                "createTime" to "2026-05-04 12:30:00", "timeZone" to "UTC+01:00"))
            store.insert("alarms", mapOf("stationId" to station, "deviceId" to inverter, "eventName" to "Old fault", "solvedEvent" to true))
            // Device id 999 matches no inserted device, so this alarm belongs to no inverter of
            // the company.
            store.insert("alarms", mapOf("stationId" to station, "deviceId" to 999L, "eventName" to "Fan fault"))
        }
        val manager = orders(home)
        click(manager, R.id.tvCreateOrder)
        val mine = platform.next(manager, MyCreateOrderActivity::class.java)
        val create = newOrder(mine, 0)
        click(create, R.id.llAlarm) // the alarms offered are the chosen inverter's: none before one is chosen
        platform.await { platform.toastShown(create.getString(R.string.新建工单_请先选择逆变器)) }
        click(create, R.id.llInverter)
        val inverters = platform.next(create, SelectInverterActivity::class.java)
        // INV-7 is the company's only device, so the inverter list holds exactly one row.
        val inverter = rows(inverters, R.id.rvInverterList, 1).getChildAt(0)
        screenshot(inverters, "order_pick_inverter")
        tap(inverter)
        // The inverter picked on the picker is returned through back, and the create screen then
        // shows it in tvInverter.
        back(create, inverters)
        assertEquals("INV-7", create.findViewById<TextView>(R.id.tvInverter).text.toString())
        click(create, R.id.llAlarm)
        val alarms = platform.next(create, SelectAlarmActivity::class.java)
        listed(alarms, R.id.rvAlarmList, R.id.tvName, listOf("Grid overvoltage")) // unsolved, of this inverter
        screenshot(alarms, "order_pick_alarm")
        tap(rows(alarms, R.id.rvAlarmList, 1).getChildAt(0))
        back(create, alarms)
        assertEquals("Grid overvoltage", create.findViewById<TextView>(R.id.tvAlarm).text.toString())
        create.findViewById<EditText>(R.id.etDescription).setText("Trips at noon")
        screenshot(create, "order_create_repair")
        confirmed(create, R.id.tvConfirm)
        back(mine, create)
        val row = rows(mine, R.id.rv_agent_manager_list, 1).getChildAt(0)
        // The device row reads as the localized label, then three spaces, then the serial, for
        // example label + "   INV-7".
        assertEquals(mine.getString(R.string.工单_设备) + "   INV-7", row.findViewById<TextView>(R.id.tvDeviceName).text.toString())
        val order = store.find("workorders") { true }!!
        // The event code E12 comes from the picked alarm and is saved with the order.
        assertEquals("E12", order["eventCode"])
    }

    @Test
    fun repairOrderDealtWithAChosenSchemeThenItsDetailShowsIt() {
        val home = home {
            // The order is seeded with type 0, status "1", and the logged-in employee as both
            // creator and assignee. It carries two advices for the scheme picker, and its ids are
            // stored as strings.
            val order = store.insert("workorders", mapOf("describe" to "Inverter offline since noon", "type" to 0, "level" to "1",
                "status" to "1", "companyId" to own.toString(), "creatorId" to me.toString(), "assignId" to me.toString(),
                "chat" to ArrayList<Any>(), "advices" to listOf(
                    mapOf("adviceId" to "a1", "cause" to "Grid lost", "advice" to "Check the breaker"),
                    mapOf("adviceId" to "a2", "cause" to "Fan blocked", "advice" to "Clean the fan"))))
            // taskId is set after the insert because it copies the id that the insert generated.
            order["taskId"] = order["id"].toString()
        }
        val manager = orders(home)
        click(manager, R.id.tvWaitDealOrder)
        val waiting = platform.next(manager, WaitDealOrderActivity::class.java)
        listed(waiting, R.id.rv_agent_manager_list, R.id.tvName, listOf("Inverter offline since noon"))
        tap(rows(waiting, R.id.rv_agent_manager_list, 1).getChildAt(0))
        val deal = platform.next(waiting, DealServiceOrderActivity::class.java)
        // Type 0 shows as a repair order, so tvDeal opens the scheme picker instead of a dialog.
        platform.await { deal.findViewById<TextView>(R.id.tvOrderType).text.toString() == deal.getString(R.string.工单_维修) }
        click(deal, R.id.tvDeal)
        val schemes = platform.next(deal, SelectSchemeActivity::class.java)
        listed(schemes, R.id.rvScheme, R.id.tvReason, listOf("Grid lost", "Fan blocked"))
        // The second scheme, a2, is selected, and its cause and advice are what the order is
        // expected to store.
        tap(rows(schemes, R.id.rvScheme, 2).getChildAt(1))
        screenshot(schemes, "order_select_scheme")
        click(schemes, R.id.tvConfirm)
        // The results are delivered in order: the scheme picker returns to deal first, and deal
        // then finishes and returns to waiting.
        back(deal, schemes)
        back(waiting, deal)
        val order = store.find("workorders") { true }!!
        // Dealing with the scheme moves the status from "1" to "2", and the detail below shows
        // that status as waiting for confirmation.
        assertEquals(listOf("2", "Fan blocked", "Clean the fan"), listOf(order["status"], order["cause"], order["advice"]))

        // the creator opens the order's repair detail, now waiting for confirmation
        click(manager, R.id.tvCreateOrder)
        val mine = platform.next(manager, MyCreateOrderActivity::class.java)
        tap(rows(mine, R.id.rv_agent_manager_list, 1).getChildAt(0))
        val detail = platform.next(mine, RepairOrderDetailActivity::class.java)
        platform.await { detail.tvStatus!!.text.toString() == detail.getString(R.string.工单_待确认) }
        assertEquals("Inverter offline since noon", detail.tvOrderContent!!.text.toString())
        assertEquals(detail.getString(R.string.工单详情_已修复), detail.tvResolved!!.text.toString())
        screenshot(detail, "order_repair_detail")

        // it is not fixed: the creator says why, and the order goes back to be dealt with, the feedback in its chat
        click(detail, R.id.tvReply)
        (dialogView(R.id.tv_input_message) as EditText).setText("Still offline after the breaker")
        // Confirming the feedback typed after tvReply sends the order back to pending, as the
        // reloaded list then shows.
        tap(dialogView(R.id.tv_ui_confirm))
        back(mine, detail)
        listed(mine, R.id.rv_agent_manager_list, R.id.tvStatus, listOf(mine.getString(R.string.工单_待处理)))
        // Each chat entry is a map whose message field is itself a map that holds the text under
        // message.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Still offline after the breaker"), (order["chat"] as List<Map<String, Map<String, Any>>>).map { it["message"]!!["message"] })
        tap(rows(mine, R.id.rv_agent_manager_list, 1).getChildAt(0))
        val reopened = platform.next(mine, RepairOrderDetailActivity::class.java)
        // A timeout is swallowed here, and the safe calls below make a missing row fail the
        // assertion instead of throwing.
        runCatching { platform.await { reopened.rvChat!!.childCount == 1 } }
        screenshot(reopened, "order_repair_not_fixed")
        assertEquals("Still offline after the breaker", reopened.rvChat!!.getChildAt(0)?.findViewById<TextView>(R.id.tvContent)?.text?.toString())
    }

    @Test
    fun orderHandedToAnotherEmployeeLeavesTheWaitingList() {
        // The lambda inside home fills this variable, and the later checks read assignId and chat
        // from this map.
        var order: MutableMap<String, Any?> = mutableMapOf()
        val home = home {
            // Bob, with userId 42, is the second employee of the company and the one the order is
            // handed to.
            store.insert("employees", mapOf("userId" to 42L, "companyId" to own, "employeeName" to "Bob"))
            order = store.insert("workorders", mapOf("describe" to "Panel cracked", "type" to 2, "level" to "0", "status" to "1",
                "companyId" to own.toString(), "creatorId" to me.toString(), "assignId" to me.toString(), "chat" to ArrayList<Any>()))
            order["taskId"] = order["id"].toString()
        }
        val manager = orders(home)
        click(manager, R.id.tvWaitDealOrder)
        val waiting = platform.next(manager, WaitDealOrderActivity::class.java)
        listed(waiting, R.id.rv_agent_manager_list, R.id.tvName, listOf("Panel cracked"))
        // Tapping tvReply inside the row, not the row itself, opens the hand-over dialog.
        tap(rows(waiting, R.id.rv_agent_manager_list, 1).getChildAt(0).findViewById(R.id.tvReply))
        val employees = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvSponsor)
        // The dialog lists two employees: the logged-in one and Bob. Bob is found by name, so the
        // order of the rows doesn't matter.
        platform.await { employees.childCount == 2 }
        tap((0 until 2).map { employees.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_filter_grey_item).text.toString() == "Bob" })
        (dialogView(R.id.tv_input_message) as EditText).setText("please check")
        tap(dialogView(R.id.tv_ui_confirm))
        // assignId is kept as a string, so Bob's userId 42L is compared as "42".
        platform.await { order["assignId"] == "42" }
        val list = waiting.findViewById<RecyclerView>(R.id.rv_agent_manager_list)
        platform.await { (list.adapter as BaseQuickAdapter<*, *>).data.isEmpty() } // reloaded: it waits for Bob now
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("please check"), (order["chat"] as List<Map<String, Map<String, Any>>>).map { it["message"]!!["message"] })
    }
}
