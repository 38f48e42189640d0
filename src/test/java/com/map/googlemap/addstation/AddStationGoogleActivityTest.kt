package com.map.googlemap.addstation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestHandler
import com.hjq.http.request.HttpRequest
import com.map.googlemap.R
import com.zallavia.main.ui.home.PlatformFixture
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Type
import java.time.Duration

/** A new user creates a station on the map screen (an empty name refused), edits and deletes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AddStationGoogleActivityTest {
    private val platform = PlatformFixture()

    @Before
    fun setUp() {
        platform.start()
        ARouter.init(RuntimeEnvironment.getApplication())
        // replies parsed as the app's RequestHandler parses them (fastjson: a list read as String is its JSON text)
        EasyConfig.getInstance().setHandler(object : IRequestHandler {
            override fun requestSuccess(request: HttpRequest<*>, response: Response, type: Type): Any =
                JSON.parseObject<Any>(response.body()!!.string(), type)

            override fun requestFail(request: HttpRequest<*>, e: Exception) = e
            override fun readCache(request: HttpRequest<*>, type: Type, cacheTime: Long): Any? = null
            override fun writeCache(request: HttpRequest<*>, response: Response, result: Any) = false
        })
    }

    @After
    fun tearDown() = platform.stop()

    private fun click(activity: Activity, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.findViewById<View>(id).performClick()
    }

    @Test
    fun createEditAndDeleteStation() {
        val customerId = platform.login("dora@example.com", "secret4")
        val create = Robolectric.buildActivity(AddStationGoogleActivity::class.java,
            Intent().putExtra("type", 1)).setup()
        val activity = create.get()
        platform.await { activity.viewModel.stationType.value != null && activity.viewModel.areas.value != null }

        click(activity, R.id.tv_add_station_submit)
        platform.await { true }
        assertTrue(platform.server.store.table("stations").isEmpty())

        StationNameInputListener(activity).onConfirm(null, "Roof A")
        val types = activity.viewModel.stationType.value!!
        StationTypeMenuListener(activity, types).onSelected(null, 0, types[0].name!!)
        PowerCapacityInputListener(activity).onConfirm(null, "5.5")
        val areas = activity.viewModel.areas.value!!
        AreaMenuListener(activity, areas).onSelected(null, 0, areas[0].name!!)
        click(activity, R.id.tv_add_station_submit)
        platform.await { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val station = platform.server.store.table("stations").single()
        assertEquals(listOf("Roof A", "701", "5.5", "CN", customerId),
            listOf(station["stationName"], station["stationType"], station["capacity"], station["areaCode"], station["customerId"]))

        val stationId = station["id"] as Long
        val edit = Robolectric.buildActivity(AddStationGoogleActivity::class.java, Intent()
            .putExtra("isEdit", true).putExtra("stationId", stationId)).setup().get()
        platform.await { edit.findViewById<TextView>(R.id.tv_add_station_name).text.toString() == "Roof A" }
        StationNameInputListener(edit).onConfirm(null, "Roof B")
        click(edit, R.id.tv_add_station_submit)
        platform.await { edit.isFinishing }
        assertEquals(AddStationGoogleActivity.RESULT_EDITED, shadowOf(edit).resultCode)
        assertEquals("Roof B", station["stationName"])

        val delete = Robolectric.buildActivity(AddStationGoogleActivity::class.java, Intent()
            .putExtra("isEdit", true).putExtra("stationId", stationId)).setup().get()
        platform.await { delete.findViewById<TextView>(R.id.tv_add_station_name).text.isNotEmpty() }
        click(delete, R.id.tv_add_station_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        platform.await { delete.isFinishing }
        assertTrue(shadowOf(delete).resultIntent.getBooleanExtra("isDelete", false))
        assertFalse(platform.server.store.table("stations").any { it["id"] == stationId })
    }
}
