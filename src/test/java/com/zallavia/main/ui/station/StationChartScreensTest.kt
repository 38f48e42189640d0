package com.zallavia.main.ui.station

import android.content.Intent
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.demo.R
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.station.stationfullscreen.StationFullDetailFragment
import com.zallavia.main.ui.station.stationfullscreen.StationFullScreenActivity
import com.zallavia.main.ui.station.view.topology.TopoPVView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The station screen of a PV station (no forecast held): its topology, chart periods and full screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StationChartScreensTest {
    private val platform = PlatformFixture()
    private val now = LocalDateTime.now()

    @Before
    fun setUp() {
        platform.start()
        ARouter.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = platform.stop()

    /** Runs the main looper's clock (the screen binds after delays) until the condition holds. */
    private fun wait(condition: () -> Boolean) {
        for (i in 0 until 100) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        check(condition()) { "timed out" }
    }

    /** A station with one 5-minute sample now (6 kW from PV, 2 kW sold), opened on its screen. */
    private fun openStation(): StationDetailActivity {
        val customerId = platform.login("gus@example.com", "secret7")
        val station = platform.server.store.insert("stations", mapOf("customerId" to customerId,
            "stationName" to "Roof A", "stationType" to "701", "capacity" to "5.5"))
        platform.server.store.insert("power", mapOf("stationId" to station["id"],
            "time" to now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "pv" to 6.0, "grid" to -2.0))
        return Robolectric.buildActivity(StationDetailActivity::class.java,
            Intent().putExtra("stationId", station["id"] as Long).putExtra("stationType", 1)).setup().get()
    }

    private fun page(activity: StationDetailActivity, dateType: Int) = activity.supportFragmentManager.fragments
        .filterIsInstance<StationMoreDetailFragment>().single { it.mDateType == dateType }

    @Test
    fun topologyShowsThePowers() {
        val activity = openStation()
        wait { (activity.topoView as? TopoPVView)?.ltValue == "6.00" }
        assertEquals("2.00", (activity.topoView as TopoPVView).rtValue)
    }

    @Test
    fun switchingToYearShowsMonthlyEnergy() {
        val activity = openStation()
        wait { activity.findViewById<MagicIndicator>(R.id.mi_station_detail_bottom).navigator != null }
        val day = page(activity, 0)
        wait { day.mCurrentChartData.isNotEmpty() }
        assertEquals("6.00", day.mCurrentChartData.single().value)

        val navigator = activity.findViewById<MagicIndicator>(R.id.mi_station_detail_bottom).navigator as CommonNavigator
        (navigator.getPagerTitleView(3) as View).performClick()
        wait { activity.supportFragmentManager.fragments.any { it is StationMoreDetailFragment && it.mDateType == 3 } }
        val year = page(activity, 3)
        wait { year.mCurrentChartData.isNotEmpty() }
        // a bar a month; this month's holds the sample's 0.5 kWh
        assertEquals(12, year.mCurrentChartData.size)
        assertEquals("0.50", year.mCurrentChartData[now.monthValue - 1].value)
    }

    @Test
    fun fullScreenShowsTheDayCurve() {
        val activity = openStation()
        val day = page(activity, 0)
        wait { day.mCurrentChartData.isNotEmpty() }
        day.ivChartFull!!.performClick()
        val full = Robolectric.buildActivity(StationFullScreenActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        wait { full.supportFragmentManager.fragments.any { it is StationFullDetailFragment && it.lineChart?.data != null } }
        val chart = full.supportFragmentManager.fragments.filterIsInstance<StationFullDetailFragment>()
            .single { it.mDateType == 0 }.lineChart!!
        assertEquals(6f, chart.data.yMax, 0.001f)
    }
}
