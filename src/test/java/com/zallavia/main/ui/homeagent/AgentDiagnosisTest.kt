package com.zallavia.main.ui.homeagent

import android.app.Activity
import android.content.Context
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysis.model.DispersionManagerVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisblocksetting.bean.BlockSettingResultBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.bean.DispersionAnalysisResult
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.model.DispersionRateAnalysisResultVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.model.IVDiagnosisVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisdetail.model.IVDiagnosisDetailVm
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The health diagnoses besides the inefficiency analysis: dispersion rate (with its block setting) and the IV scan. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AgentDiagnosisTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val store get() = platform.server.store
    private val own = 1L

    @Before
    fun setUp() {
        platform.start()
        val me = platform.login("installer@example.com", "secret4")
        store.find("users") { it["id"] == me }!!["companyId"] = own
    }

    @After
    fun tearDown() = platform.stop()

    private fun row(table: String, vararg fields: Pair<String, Any?>) = store.insert(table, mapOf(*fields))["id"] as Long

    private fun actions(live: com.hjq.demo.app.vm.vm.BaseLiveData<HomeAgentAction>) =
        ArrayList<HomeAgentAction>().also { list -> live.observeForever { it?.let(list::add) } }

    private fun ArrayList<HomeAgentAction>.await(action: String): Any {
        platform.await { any { it.action == action } }
        return last { it.action == action }.msg
    }

    @Test
    fun dispersionRateLeavesOutAStringOutsideItsEffectivePeriod() {
        val station = row("stations", "stationName" to "Roof A", "companyId" to own)
        row("devices", "sn" to "INV-1", "stationId" to station, "companyId" to own, "pvCurrents" to listOf(8.0, 8.0, 8.0), "pvTime" to "07:00")
        val shaded = row("devices", "sn" to "INV-2", "stationId" to station, "companyId" to own, "pvCurrents" to listOf(8.0, 6.0, 1.0), "pvTime" to "07:00")
        val result = DispersionRateAnalysisResultVm()
        val resultActions = actions(result.action)
        // the third string of INV-2 counts from 09:00 only, so its 07:00 reading is left out
        result.savePvConfig(platform.owner, context, """{"id":"$shaded","sn":"INV-2","date":"2026-12-10",
            "effectiveTimePeriodList":[{"pvIndex":3,"enable":true,"startTime":"09:00","endTime":"17:00"}]}""")
        platform.await { result.saveOcclusion.value == true }
        result.getPvConfig(context, platform.owner, shaded.toString(), "2026-12-10")
        val setting = resultActions.await("ACTION_GET_PV_CONFIG_SUCCESS") as BlockSettingResultBean
        assertEquals(listOf(false, false, true), setting.effectiveTimePeriodList.map { it.enable })

        result.getAnalysisResult(context, platform.owner) // none yet: the app offers to start one
        resultActions.await("ACTION_GET_ANALYSIS_OTHER")
        val manager = DispersionManagerVm()
        val managerActions = actions(manager.action)
        manager.createAnalysis(context, platform.owner, "2026-12-10", station)
        managerActions.await("ACTION_CREATE_ANALYSIS_SUCCESS")
        result.getAnalysisResult(context, platform.owner)
        val analysis = resultActions.await("ACTION_GET_ANALYSIS_SUCCESS") as DispersionAnalysisResult
        // INV-2 from 8 A and 6 A: standard deviation 1 over mean 7
        assertEquals(listOf("0.0", "14.3"), analysis.deviceAnalysisSituations!!.map { it.discreteRate })
        assertEquals(listOf(1, 0, 1, 0), analysis.stationStatistics!!.map { it.count })
    }

    @Test
    fun ivScanOfAnInverterFindsTheWeakString() {
        row("devices", "sn" to "INV-7", "companyId" to own, "pvCurrents" to listOf(9.0, 8.5, 2.0))
        row("devices", "sn" to "BAT-1", "companyId" to own)
        val vm = IVDiagnosisVm()
        vm.checkIvDevice(context, platform.owner, 1, "INV")
        platform.await { vm.deviceResult.value != null }
        assertEquals(listOf("INV-7"), vm.deviceResult.value!!.map { it.deviceSn })
        vm.submitScanTask(context, platform.owner, vm.deviceResult.value!!.single().deviceId)
        platform.await { vm.submitTaskResult.value == true }
        vm.requestListScanTaskData(context, platform.owner, "INV-7")
        platform.await { vm.analysisResult.value != null }
        val task = vm.analysisResult.value!!.single()
        assertEquals(6, task.status)

        Robolectric.buildActivity(Activity::class.java).setup() // the detail's pie takes its colours from the top screen
        val detail = IVDiagnosisDetailVm()
        detail.getIvScanTaskInfo(platform.owner, context, task.taskId)
        platform.await { detail.taskBean.value != null }
        assertEquals(listOf("normal", "normal", "low current"), detail.taskBean.value!!.branches!!.map { it.diagnosticResult })
        assertEquals("1", detail.taskBean.value!!.abnormal)
    }
}
