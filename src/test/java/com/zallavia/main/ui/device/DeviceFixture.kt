/*
 * Seeds a station for the device tests into the platform's in-memory store, then walks the app to
 * the screens the tests need. seed must run after platform.start() and before any navigation. It
 * keeps the station's and Roof's generated ids in station and inverter. stationDetail, deviceList
 * and inverterDetail each build on the one before, and each waits for its list to bind before
 * tapping it. Every screen is taken from platform.next. await and click drive the main looper's
 * clock, since nothing advances on its own. The companion's rows and screenshot serve the tests
 * directly.
 */
package com.zallavia.main.ui.device

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.other.AppConfig
import com.zallavia.main.ui.device.detail.DeviceDetailActivity
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.station.StationDetailActivity
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.time.LocalDate

/**
 * A station as the platform keeps it after installation (a storage inverter with run data, a battery,
 * settings and energy readings, a second inverter, a meter and a collector, and an inverter upgrade
 * waiting for the user); its owner logs in from the launcher and opens it from the home screen.
 */
class DeviceFixture(val platform: PlatformFixture) {
    /**
     * Both stay 0 until seed runs. Tests use inverter to find Roof's rows in the store.
     */
    var station = 0L
    var inverter = 0L

    fun seed(): DeviceFixture {
        val store = platform.server.store
        AppConfig.setSingleStation(false) // static: an earlier test's one-station home would make the home screen restart
        // The account uses the same USER and PASSWORD constants that stationDetail logs in with.
        val user = platform.account(USER, PASSWORD)
        // insert returns the stored row with its generated id, which is read here as a Long.
        station = store.insert("stations", mapOf("customerId" to user["id"], "stationName" to "Roof A",
            "stationType" to "701", "capacity" to "5.5"))["id"] as Long
        // a second station: the home screen lists them (one alone is shown as the home screen itself)
        store.insert("stations", mapOf("customerId" to user["id"], "stationName" to "Barn", "stationType" to "701", "capacity" to "3"))
        // Both inverters name LOG0001 as their collectorSn, so the collector's device dialog lists
        // INV0001 and INV0002.
        store.insert("collectors", mapOf("stationId" to station, "sn" to "LOG0001", "collectorTypeCode" to "1",
            "collectorTypeName" to "WiFi", "statusCode" to 1))
        // DeviceListTest expects no offline icon on Roof (statusCode 2) but one on Shed
        // (statusCode 1).
        inverter = store.insert("devices", mapOf("stationId" to station, "sn" to "INV0001", "deviceName" to "Roof",
            "deviceType" to "00200003", "deviceTypeName" to "Storage inverter", "deviceModel" to "ZS-5K",
            "category" to "inverter", "statusCode" to 2, "collectorSn" to "LOG0001", "ratedPower" to "5"))["id"] as Long
        store.insert("devices", mapOf("stationId" to station, "sn" to "INV0002", "deviceName" to "Shed", "deviceModel" to "ZS-3K",
            "deviceType" to "00200001", "deviceTypeName" to "Grid-tied inverter",
            "category" to "inverter", "statusCode" to 1, "collectorSn" to "LOG0001"))
        // Its category "other" puts the meter on the list's third tab, alone.
        store.insert("devices", mapOf("stationId" to station, "sn" to "MET0001", "deviceName" to "Meter",
            "deviceType" to "00300001", "deviceTypeName" to "Meter", "category" to "other", "statusCode" to 2))
        // These Grid points make the run-data row "Grid" with "3.2kW".
        store.insert("points", mapOf("deviceId" to inverter, "group" to "Grid", "property" to "activePower",
            "name" to "Active power", "val" to "3.2", "unit" to "kW"))
        store.insert("points", mapOf("deviceId" to inverter, "group" to "Grid", "property" to "gridVoltage",
            "name" to "Grid voltage", "val" to "231.5", "unit" to "V"))
        // The battery's sn BAT0001 and soc 76 are what DeviceDetailTest waits for and asserts.
        store.insert("batteries", mapOf("deviceId" to inverter, "name" to "Battery", "sn" to "BAT0001",
            "values" to mapOf("soc" to "76", "soh" to "98", "batteryPower" to "-1500"),
            "selfDischarge" to mapOf("2026" to listOf("0.5", "0.4", "0.6", "0.5", "0.5", "0.4", "0.5", "0.6", "0.5", "0.4", "0.5", "0.5")),
            "socHistory" to listOf(listOf("10:00", "70"), listOf("11:00", "76"))))
        // The stored values can be read back with setting(property).
        store.insert("settings", mapOf("deviceId" to inverter, "group" to "Protection", "property" to "maxChargeCurrent",
            "itemName" to "Max charge current", "value" to "50", "range" to "0-100", "unit" to "A"))
        store.insert("settings", mapOf("deviceId" to inverter, "group" to "Mode", "property" to "WorkMode",
            "itemName" to "Work mode", "value" to "0", "choices" to listOf(
                mapOf("val" to "0", "name" to "Self-use", "key" to "selfuse"),
                mapOf("val" to "2", "name" to "Peak shaving", "key" to "peakcut"))))
        // Readings are dated from today, so the day tab always has them. Today's generation is 1.5
        // + 2.0 = 3.50. Adding last year's 1.2 gives the 4.70 total that DeviceStatisticsTest
        // expects.
        val today = LocalDate.now()
        for ((time, gen, use) in listOf(Triple("$today 10:00:00", 1.5, 0.3), Triple("$today 11:00:00", 2.0, 0.5),
                Triple("${today.minusYears(1)} 12:00:00", 1.2, 0.4))) {
            store.insert("deviceEnergy", mapOf("deviceId" to inverter, "time" to time, "generation" to gen, "consumption" to use))
        }
        // One upgrade row per inverter with the same logId and version. The upgrade test sees one
        // task holding both devices.
        for (sn in listOf("INV0001", "INV0002")) {
            store.insert("upgrades", mapOf("deviceType" to 1, "deviceSn" to sn, "collectorSn" to "LOG0001",
                "logId" to 1, "newVersion" to "V2.1", "content" to "Grid code update", "upgradeStatus" to -1))
        }
        return this
    }

    /** Logs in from the launcher and opens the station from the home screen's station list. */
    fun stationDetail(): StationDetailActivity {
        val home = platform.logIn(USER, PASSWORD) as HomeActivity
        var row: View? = null
        // The row is found by name, because two stations are listed and their order is not relied
        // on.
        await {
            val list = home.findViewById<RecyclerView>(R.id.rv_home_station)
            row = (0 until list.rows()).map { list!!.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_home_item_station_name)?.text?.toString() == "Roof A" }
            row != null
        }
        // performClick is used here directly; platform.next then hands over the station screen it
        // started.
        row!!.performClick()
        return platform.next(home, StationDetailActivity::class.java)
    }

    /** The station's device list, opened from the station screen's device entry. */
    fun deviceList(): DeviceListActivity {
        val detail = stationDetail()
        click(detail.findViewById(R.id.iv_station_detail_relate))
        return platform.next(detail, DeviceListActivity::class.java)
    }

    /** The first inverter (Roof) opened from the device list. */
    fun inverterDetail(): DeviceDetailActivity {
        val list = deviceList()
        val inverters = list.findViewById<RecyclerView>(R.id.rv_inverter_list)
        // Waits for the list to bind, then taps its first row, which is Roof.
        await { inverters.rows() > 0 }
        click(inverters.getChildAt(0))
        val detail = platform.next(list, DeviceDetailActivity::class.java)
        // Returns only once the screen shows INV0001, so callers get a bound detail screen.
        await { detail.findViewById<TextView>(R.id.tv_device_detail_sn)?.text?.toString() == "INV0001" }
        return detail
    }

    /** Taps the detail screen's entry with this title. */
    fun entry(detail: DeviceDetailActivity, title: String) {
        val entries = detail.findViewById<RecyclerView>(R.id.rv_device_detail_control)
        // Waits until an entry with this title has bound. The rows are then searched again, and
        // first throws if none matches.
        await { (0 until entries.rows()).any { entries.getChildAt(it).findViewById<TextView>(R.id.tv_device_operate_title)?.text?.toString() == title } }
        click((0 until entries.rows()).map { entries.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_device_operate_title)?.text?.toString() == title })
    }

    /** Runs the main looper, its clock moving (screens bind after delays), until the condition holds. */
    /** The value the platform holds for one of the inverter's settings. */
    fun setting(property: String) =
        platform.server.store.find("settings") { it["deviceId"] == inverter && it["property"] == property }!!["value"]

    /**
     * Each turn moves the looper clock 50 ms and sleeps 10 ms of real time. With 300 turns the
     * condition gets 15 s of looper time before a final check throws "timed out". A condition
     * already true returns at once.
     */
    fun await(condition: () -> Boolean) {
        var turns = 300
        while (!condition() && turns-- > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        check(condition()) { "timed out" }
    }

    /** A tap as the user makes it: the app ignores taps closer than 300 ms (ClickUtils' debouncing). */
    fun click(view: View) {
        view.performClick()
        // Idling 400 ms, more than the 300 ms debounce window, lets the next click count and runs
        // whatever the tap posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    companion object {
        const val PASSWORD = "secret1"
        const val USER = "ann@example.com"

        /** The rows a list shows, after a layout. */
        fun RecyclerView?.rows(): Int {
            // A null list counts as 0 rows, so await conditions can poll a view before it exists.
            if (this == null) return 0
            // The width is fixed at 1080 and the height capped at 2400, so childCount counts only
            // rows that fit within that height.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, measuredHeight)
            return childCount
        }

        /** A PNG of the screen in target/screens/, as LaunchTest writes them. */
        fun screenshot(activity: Activity, name: String) = screenshot(activity.window.decorView, name)

        /** A PNG of a window's view (a dialog's) in target/screens/. */
        fun screenshot(view: View, name: String) {
            // Sizes are forced to at least 1, so a view not yet laid out still gives a bitmap
            // instead of failing.
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory, and mkdirs creates it on first use.
            File("target/screens").mkdirs()
            File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
