package com.zallavia.simple.station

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

/** Simple mode: a station's key data come from the platform, and a repair request reaches it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SimpleStationVmTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun stationDataAndRepairRequest() {
        val customerId = platform.login("cat@example.com", "secret3")
        val station = platform.server.store.insert("stations", mapOf(
            "customerId" to customerId, "stationName" to "Roof A", "stationStatus" to "2",
            "dayElec" to "12.5", "dayElecUnit" to "kWh"))
        val vm = SimpleStationVm()

        vm.getStationInfo(platform.owner, context, station["id"] as Long)
        platform.await { vm.action.value?.action == "action_station_info" }
        val bean = vm.action.value!!.msg as SimpleStationBean
        assertEquals("Roof A", bean.stationInfo!!.stationName)
        assertEquals("12.5", bean.keyData!!.dayElec)

        vm.quickRepiar(platform.owner, context, station["id"] as Long, "The inverter beeps")
        platform.await { vm.action.value?.action == "action_quick_repair_success" }
        assertEquals("The inverter beeps", platform.server.store.table("repairs")[0]["describe"])
    }
}
