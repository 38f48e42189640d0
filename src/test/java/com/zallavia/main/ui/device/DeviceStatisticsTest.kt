package com.zallavia.main.ui.device

import android.content.Context
import com.zallavia.main.ui.device.battery.BatteryAction
import com.zallavia.main.ui.device.battery.BatteryVm
import com.zallavia.main.ui.device.battery.SelfDischargeRateBean
import com.zallavia.main.ui.device.elestat.ElectStatAction
import com.zallavia.main.ui.device.elestat.ElectStatBean
import com.zallavia.main.ui.device.elestat.ElectStatVm
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The statistics of an inverter (its energy by day and year) and of its battery (self-discharge by year). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceStatisticsTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()
    private var inverter = 0L

    @Before
    fun setUp() {
        platform.start()
        inverter = DeviceFixture.seed(platform)
    }

    @After
    fun tearDown() = platform.stop()

    private fun statistics(dimension: Int, time: String): ElectStatBean {
        val vm = ElectStatVm()
        val actions = ArrayList<ElectStatAction>()
        vm.action.observeForever { actions.add(it) }
        vm.getElectricityStatistics(platform.owner, context, inverter, dimension, time)
        platform.await { actions.any { it.action == "stopWaiting" } }
        return actions.single { it.action == "ACTION_GET_ELECTRICITY_STATISTICS" }.msg as ElectStatBean
    }

    @Test
    fun showsTheInvertersEnergyByDayAndYear() {
        val day = statistics(0, "2026-06-01 00:00:00")
        assertEquals("3.50", day.elecStatic)
        assertEquals("0.80", day.consume)
        val series = day.elecList!!.y_data!![0].ydata!!
        assertEquals(24, day.elecList!!.x_data!!.size)
        assertEquals(listOf("1.50", "2.00"), listOf(series[10], series[11]))

        // the year adds up its months: June holds both days
        val year = statistics(3, "2026-01-01 00:00:00")
        assertEquals("4.70", year.elecStatic)
        assertEquals("4.70", year.elecList!!.y_data!![0].ydata!![5])
        assertEquals("0.00", year.elecList!!.y_data!![0].ydata!![0])
    }

    @Test
    fun showsTheBatterysSelfDischargeRateByYear() {
        val vm = BatteryVm()
        val actions = ArrayList<BatteryAction>()
        vm.action.observeForever { actions.add(it) }
        vm.getSelfDischargeRate(platform.owner, context, inverter, "0", "2026")
        platform.await { actions.any { it.action == "stopWaiting" } }
        val rate = (actions.single { it.action == "ACTION_GET_SELF_DISCHARGE_RATE_SUCCESS" }.msg as SelfDischargeRateBean)
        assertEquals("%", rate.unit)
        assertEquals(12, rate.data!!.xAxisData!!.size)
        assertEquals("0.4", rate.data!!.yAxisData!![1])

    }
}
