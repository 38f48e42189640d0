package com.zallavia.main.ui.station

import android.content.Context
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A station the platform holds: its overview and figures, the chart by day, then by month. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StationVmTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun stationFiguresByDayAndMonth() {
        val customerId = platform.login("eve@example.com", "secret5")
        val station = platform.server.store.insert("stations", mapOf("customerId" to customerId,
            "stationName" to "Roof A", "stationType" to "701", "capacity" to "5.5"))
        // two 5-minute samples on May 2nd and one on May 3rd, as a collector reports them
        for ((time, pv) in listOf("2024-05-02 10:00:00" to 6.0, "2024-05-02 10:05:00" to 3.0, "2024-05-03 12:00:00" to 12.0)) {
            platform.server.store.insert("power", mapOf("stationId" to station["id"], "time" to time, "pv" to pv, "load" to 1.0))
        }
        val vm = StationVm()
        val actions = ArrayList<StationAction>()
        vm.action.observeForever { actions.add(it) }
        val id = station["id"] as Long

        vm.getStationOverview(platform.owner, context, id)
        platform.await { actions.any { it.action == "ACTION_GET_STATION_OVERVIEW_SUCCESS" } }
        val overview = actions.first { it.action == "ACTION_GET_STATION_OVERVIEW_SUCCESS" }.msg as StationOverviewBean
        assertEquals(listOf("Roof A", "5.5", "12.00"),
            listOf(overview.stationInfo!!.stationName, overview.stationInfo!!.capacity, overview.plantRealTimeData!!.pvPower))

        vm.getStationStatistics(platform.owner, context, id, 1, 0, "2024-05-02 00:00:00", "2024-05-02 23:59:59")
        platform.await { actions.any { it.action == "ACTION_GET_STATION_CHART_DATA_SUCCESS" } }
        val day = actions.first { it.action == "ACTION_GET_STATION_CHART_DATA_SUCCESS" }.msg as StationChartDataBean
        assertEquals(listOf("10:00" to "6.00", "10:05" to "3.00"), day.chartValue!!.map { it.time to it.value })
        val figures = actions.first { it.action == "ACTION_GET_STATION_MORE_DATA_SUCCESS" }.msg as ArrayList<*>
        assertEquals("0.75", (figures[0] as StationMoreInfoBean).value)

        actions.clear()
        vm.getStationStatistics(platform.owner, context, id, 1, 2, "2024-05-01 00:00:00", "2024-05-31 23:59:59")
        platform.await { actions.any { it.action == "ACTION_GET_STATION_CHART_DATA_SUCCESS" } }
        val month = actions.first { it.action == "ACTION_GET_STATION_CHART_DATA_SUCCESS" }.msg as StationChartDataBean
        assertEquals(31, month.chartValue!!.size)
        assertEquals(listOf("02" to "0.75", "03" to "1.00"), month.chartValue!!.subList(1, 3).map { it.time to it.value })
        assertEquals(listOf("1.75", "kWh"), listOf(month.total, month.totalUnit))
    }
}
