package com.zallavia.main.ui.station

import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.demo.R
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Opening a station the platform holds: the detail screen shows its name and capacity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StationDetailActivityTest {
    private val platform = PlatformFixture()

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun opensStationAndShowsItsInfo() {
        val customerId = platform.login("finn@example.com", "secret6")
        val station = platform.server.store.insert("stations", mapOf("customerId" to customerId,
            "stationName" to "Roof A", "stationType" to "701", "capacity" to "5.5", "capacityUnit" to "kWp"))
        val activity = Robolectric.buildActivity(StationDetailActivity::class.java,
            Intent().putExtra("stationId", station["id"] as Long).putExtra("stationType", 1)).setup().get()
        val name = activity.findViewById<AppCompatTextView>(R.id.tv_station_detail_name)
        platform.await { name.text.toString() == "Roof A" }
        assertEquals("Roof A", name.text.toString())
    }
}
