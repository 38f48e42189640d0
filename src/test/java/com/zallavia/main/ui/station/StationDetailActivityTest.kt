package com.zallavia.main.ui.station

import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.demo.R
import com.zallavia.main.ui.home.PlatformFixture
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

/** Opening a station the platform holds: the detail screen shows its name and capacity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StationDetailActivityTest {
    private val platform = PlatformFixture()

    @Before
    fun setUp() {
        platform.start()
        ARouter.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun opensStationAndShowsItsInfo() {
        val customerId = platform.login("finn@example.com", "secret6")
        val station = platform.server.store.insert("stations", mapOf("customerId" to customerId,
            "stationName" to "Roof A", "stationType" to "701", "capacity" to "5.5", "capacityUnit" to "kWp"))
        for (day in 0 until 3) {
            platform.server.store.insert("weathers", mapOf("stationId" to station["id"], "temperature" to "2$day",
                "weatherDesc" to "Sunny", "imgUrl" to "/weather/sunny.png"))
        }
        val activity = Robolectric.buildActivity(StationDetailActivity::class.java,
            Intent().putExtra("stationId", station["id"] as Long).putExtra("stationType", 1)).setup().get()
        val name = activity.findViewById<AppCompatTextView>(R.id.tv_station_detail_name)
        // the screen binds the overview after a short delay: let the main looper's clock run
        for (i in 0 until 100) {
            if (name.text.toString() == "Roof A") break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals("Roof A", name.text.toString())
        assertEquals("20℃\nSunny", activity.findViewById<AppCompatTextView>(R.id.tv_station_detail_weather_note).text.toString())
    }
}
