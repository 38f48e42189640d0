package com.zallavia.main.ui.homeagent

import android.content.Context
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.homeagent.agentmanager.module.AgentManagerVm
import com.zallavia.main.ui.homeagent.collectmanager.detail.module.CollectDetailVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.model.InefficiencyAnalysisVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.GetInefficiencyAnalysisResultBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.ListDeviceBean
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.main.module.HomeAgentVm
import com.zallavia.main.ui.homeagent.monitor.module.FocusOnVm
import com.zallavia.main.ui.homeagent.monitor.module.StationVm
import com.zallavia.main.ui.homeagent.usermanager.adduser.module.AddUserVm
import com.zallavia.main.ui.homeagent.usermanager.detail.module.UserDetailVm
import com.zallavia.main.ui.homeagent.usermanager.selectuser.module.SelectUserVm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The installer's management jobs against the platform: agents, collectors, owners, stations, inverters, a diagnosis. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AgentManagementTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val store get() = platform.server.store
    private var own = 0L
    private var other = 0L

    @Before
    fun setUp() {
        platform.start()
        val me = platform.login("installer@example.com", "secret4")
        own = company("Head office", null)
        other = company("Competitor", null)
        store.find("users") { it["id"] == me }!!["companyId"] = own
    }

    @After
    fun tearDown() = platform.stop()

    private fun company(name: String, parent: Long?): Long {
        val row = store.insert("companies", mapOf("companyName" to name, "parentId" to parent))
        row["companyId"] = row["id"]
        return row["id"] as Long
    }

    private fun row(table: String, vararg fields: Pair<String, Any?>) = store.insert(table, mapOf(*fields))["id"] as Long

    @Test
    fun agentsListedAndOnlyOneWithoutOwnersDeleted() {
        val north = company("Solar North", own)
        val south = company("Sun South", own)
        row("customers", "customerName" to "Ann", "companyId" to south)
        val vm = AgentManagerVm()
        val toasts = ArrayList<Any>()
        vm.action.observeForever { if (it.action == "showToast") toasts.add(it.msg) }
        vm.getAgentManagerApi(platform.owner, context, null, true)
        platform.await { vm.agentInfos.value != null }
        assertEquals(listOf("Solar North", "Sun South"), vm.agentInfos.value!!.map { it.companyName })

        vm.deleteNeCompany(platform.owner, context, south.toInt())
        platform.await { toasts.isNotEmpty() }
        assertEquals("the company still has owners", toasts.single())
        vm.deleteNeCompany(platform.owner, context, north.toInt())
        platform.await { vm.deleteResult.value == true }
        assertNull(store.find("companies") { it["id"] == north })
    }

    @Test
    fun collectorUnboundFromItsStation() {
        val collector = row("collectors", "sn" to "C-001", "stationId" to 7L, "companyId" to own)
        val vm = CollectDetailVm()
        vm.unBindingCollector(platform.owner, context, collector.toString())
        platform.await { vm.unBindingResult.value == true }
        assertNull(store.find("collectors") { it["id"] == collector }!!["stationId"])
    }

    @Test
    fun ownerDisabledEnabledAndDeleted() {
        val ann = row("customers", "customerName" to "Ann", "companyId" to own, "used" to true)
        val vm = UserDetailVm()
        vm.inActivateCustomer(platform.owner, context, ann.toString())
        platform.await { vm.inActivateResult.value == true }
        assertEquals(false, store.find("customers") { it["id"] == ann }!!["used"])
        vm.activateCustomer(platform.owner, context, ann.toString())
        platform.await { vm.activateResult.value == true }
        assertEquals(true, store.find("customers") { it["id"] == ann }!!["used"])
        vm.deleteCustomer(platform.owner, context, ann.toString())
        platform.await { vm.deleteResult.value == true }
        assertNull(store.find("customers") { it["id"] == ann })
    }

    @Test
    fun stationsOfTheOwnCompaniesSearchedByName() {
        row("stations", "stationName" to "Roof A", "companyId" to own)
        row("stations", "stationName" to "Barn", "companyId" to own)
        row("stations", "stationName" to "Roof B", "companyId" to other)
        val vm = StationVm()
        vm.listStationForManager(platform.owner, context, true, keyCord = "Roof")
        platform.await { vm.stationInfos.value != null }
        assertEquals(listOf("Roof A"), vm.stationInfos.value!!.map { it.stationName })
    }

    @Test
    fun invertersOfTheOwnCompaniesSearchedBySerial() {
        row("devices", "sn" to "INV-1", "deviceState" to "2", "companyId" to own)
        row("devices", "sn" to "BAT-1", "companyId" to own)
        row("devices", "sn" to "INV-2", "companyId" to other)
        val vm = FocusOnVm()
        vm.listDeviceForInverterManager(context, platform.owner, true, deviceSnParam = "INV")
        platform.await { vm.inverterInfos.value != null }
        assertEquals(listOf("INV-1"), vm.inverterInfos.value!!.map { it.sn })
        assertEquals("2", vm.inverterInfos.value!!.single().deviceState)
    }

    @Test
    fun inefficiencyAnalysisComparesFullLoadHoursWithoutTheSkippedDevice() {
        val station = row("stations", "stationName" to "Roof A", "companyId" to own)
        val day = "2026-12-01"
        fun device(sn: String, kWh: Double) = row("devices", "sn" to sn, "stationId" to station, "companyId" to own,
            "ratedPower" to 5.0, "dailyEnergy" to mapOf(day to kWh))
        device("INV-1", 20.0)
        val skipped = device("INV-2", 1.0)
        device("INV-3", 30.0)
        val vm = InefficiencyAnalysisVm()
        val actions = ArrayList<HomeAgentAction>()
        vm.action.observeForever { actions.add(it) }
        fun await(action: String): Any {
            platform.await { actions.any { it.action == action } }
            return actions.last { it.action == action }.msg
        }
        vm.getAnalysis(context, platform.owner) // none yet: the app offers to start one
        await("ACTION_GET_ANALYSIS_OTHER")
        vm.getListDevice(context, platform.owner, station)
        @Suppress("UNCHECKED_CAST")
        val choice = await("ACTION_GET_LIST_DEVICE_SUCCESS") as List<ListDeviceBean>
        assertEquals(listOf("INV-1", "INV-2", "INV-3"), choice.map { it.deviceSn })
        vm.createAnalysis(context, platform.owner, day, day, station, skipped.toString())
        await("ACTION_CREATE_ANALYSIS_SUCCESS")
        vm.getAnalysis(context, platform.owner)
        val day1 = (await("ACTION_GET_ANALYSIS_SUCCESS") as GetInefficiencyAnalysisResultBean).dateAnalysisSituation!!.single()
        // 4 h and 6 h of full load against an average of 5 h: INV-1 lies more than 10 % below
        assertEquals(listOf("INV-1" to "-20.0", "INV-3" to "20.0"), day1.deviceAnalysisSituation!!.map { it.deviceSn to it.deviation })
        assertEquals("1", day1.abnormalCount)
    }

    @Test
    fun monitorCountsStationsByStatusCodeAndListsOneStatus() {
        row("stations", "stationName" to "Roof A", "stationStatus" to 2, "companyId" to own)
        row("stations", "stationName" to "Barn", "stationStatus" to 3, "companyId" to own)
        row("stations", "stationName" to "Shed", "stationStatus" to 3, "companyId" to own)
        row("stations", "stationName" to "Field", "stationStatus" to 4, "companyId" to other)
        val vm = StationVm()
        vm.stationStatusCount(platform.owner, context)
        platform.await { vm.stationStatus.value != null }
        val counts = vm.stationStatus.value!!
        assertEquals(listOf(1, 2, 0, 0), listOf(counts.normal, counts.abnormal, counts.offline, counts.noDevice))
        vm.listStationForMonitor(platform.owner, context, stationStatusParam = "3")
        platform.await { vm.stationInfos.value != null }
        assertEquals(listOf("Barn", "Shed"), vm.stationInfos.value!!.map { it.stationName })
    }

    @Test
    fun homePageCountsStationsInvertersAndOwners() {
        row("stations", "stationName" to "Roof A", "stationStatus" to 2, "companyId" to own)
        row("stations", "stationName" to "Barn", "stationStatus" to 4, "companyId" to own)
        row("devices", "sn" to "INV-1", "deviceState" to "1", "companyId" to own)
        row("devices", "sn" to "INV-2", "deviceState" to "2", "companyId" to own)
        row("devices", "sn" to "INV-3", "deviceState" to "3", "companyId" to own)
        row("customers", "customerName" to "Ann", "companyId" to own)
        val vm = HomeAgentVm()
        vm.getHomeInfo(platform.owner, context)
        vm.getDeviceStatisticsApi(platform.owner, context)
        vm.getCustomerStatistics(platform.owner, context)
        platform.await { vm.stationInfo.value != null && vm.inverterInfo.value != null && vm.customInfo.value != null }
        val stations = vm.stationInfo.value!!
        assertEquals(listOf(2, 1, 1), listOf(stations.total, stations.status!!.normal, stations.status!!.offline))
        assertEquals("50.0", stations.status!!.offlineDesc)
        val inverters = vm.inverterInfo.value!!.status!!
        assertEquals(listOf(2, 1, 1, 1), listOf(inverters.online, inverters.offline, inverters.normal, inverters.abnormal))
        assertEquals(1, vm.customInfo.value!!.total)
    }

    @Test
    fun ownerAddedByEmailIsOfferedWhenSelectingAUser() {
        val add = AddUserVm()
        add.register(platform.owner, context, 1, own.toString(), "ann@example.com", null, null)
        platform.await { add.addUserResult.value != null }
        val select = SelectUserVm()
        select.listCompanyCustomer(platform.owner, context, "ann", isFresh = true)
        platform.await { select.userInfos.value != null }
        assertEquals(listOf("ann@example.com"), select.userInfos.value!!.map { it.customerName })
    }
}
