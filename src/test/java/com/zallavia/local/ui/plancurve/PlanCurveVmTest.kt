package com.zallavia.local.ui.plancurve

import com.zallavia.local.LocalDirectFixture
import com.zallavia.local.LocalDirectFixture.Companion.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A plan curve (peak-cut time ranges of a weekday): a range added, read back, changed. */
@RunWith(RobolectricTestRunner::class)
class PlanCurveVmTest {
    private val fixture = LocalDirectFixture().start()
    private val app = RuntimeEnvironment.getApplication()
    private val vm = PlanCurveVm()
    private val actions = LocalDirectFixture.values(vm.action)

    @After
    fun stop() = fixture.stop()

    private fun run(name: String, call: () -> Unit): Any? {
        actions.clear()
        call()
        until { actions.any { it?.action == "stopWaiting" } }
        return actions.firstOrNull { it?.action == name }?.msg
    }

    private fun weekday() = run(PlanCurveAction.GET_PEAK_CUT_LIST) { vm.getPeakCutList(fixture.owner, app, 0) } as PeakCutListBean

    @Test
    fun addARangeThenChangeIt() {
        assertEquals("ok engineer", fixture.login("engineer", "111111"))
        val range = PeakCutListBean.PeakCutBean().apply { timeName = "peak"; startTime = "08:00"; endTime = "11:30"; activePower = 50.0 }
        run(PlanCurveAction.SAVE_PEAK_CUT_TIME_RANGE) { vm.savePlanCurveTimeRange(fixture.owner, app, range, 0, true) }
        val added = weekday().list.single()
        assertEquals("11:30", added.endTime)
        assertEquals(50.0, added.activePower!!, 0.0)
        assertEquals(0, (run(PlanCurveAction.GET_PEAK_CUT_LIST) { vm.getPeakCutList(fixture.owner, app, 1) } as PeakCutListBean).list.size)

        added.endTime = "12:00"
        added.activePower = -20.0
        run(PlanCurveAction.SAVE_PEAK_CUT_TIME_RANGE) { vm.savePlanCurveTimeRange(fixture.owner, app, added, 0, false) }
        val changed = weekday().list.single()
        assertEquals(added.timeId, changed.timeId)
        assertEquals("12:00", changed.endTime)
        assertEquals(-20.0, changed.activePower!!, 0.0)
    }
}
