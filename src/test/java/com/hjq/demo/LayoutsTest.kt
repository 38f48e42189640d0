/*
 * Opens local-mode and cloud screens one at a time inside a PlatformFixture that is started and
 * stopped around each test. Each screen is screenshotted, then the test asserts on what is
 * visible. views flattens the window's view tree, words keeps only text a user could actually
 * read, and titleBar requires exactly one TitleBar per screen. The last test logs in through the
 * fixture and turns the main looper until the home station list fills, then checks that it has
 * height.
 */
package com.hjq.demo

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.TitleBar
import com.zallavia.local.ui.bluetoothmain.BlueToothMainActivity
import com.zallavia.local.ui.loginkc541.LocalLoginKC541Activity
import com.zallavia.local.ui.selectmode.SelectModelActivity
import com.zallavia.local.ui.selectwifi.SelectWifiActivity
import com.zallavia.main.ui.device.DeviceFixture.Companion.screenshot
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.home.priceconfig.ElectricityPriceConfigActivity
import com.zallavia.main.ui.homeagent.alarmlist.AlarmListActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.HealthDiagnosisActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Screens open with the views their code casts, their title bar, lists with room and the words they show. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LayoutsTest {
    /**
     * A new fixture per test instance; setUp and tearDown bracket every test with start and stop.
     */
    private val fixture = PlatformFixture()

    @Before fun setUp() { fixture.start() }
    @After fun tearDown() { fixture.stop() }

    /**
     * setup runs the activity to resumed, then idling the main looper runs posted work before the
     * screenshot, which is named after the class's simple name.
     */
    private fun <T : Activity> open(type: Class<T>): T {
        val activity = Robolectric.buildActivity(type).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        screenshot(activity, type.simpleName)
        return activity
    }

    /**
     * Walks the tree in pre-order: a group comes before its children and leaves are included, so
     * the decor view's whole tree becomes one list.
     */
    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    /** Words a user sees: shown TextViews with text, laid out, in a visible colour. */
    private fun words(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>()
        .filter { it.isShown && it.text.isNotBlank() && it.width > 0 && it.height > 0 && it.currentTextColor ushr 24 != 0 }
        .map { it.text.toString() }

    /**
     * single throws if a screen has no TitleBar or more than one, so every call also checks that
     * there is exactly one.
     */
    private fun titleBar(activity: Activity) = views(activity.window.decorView).filterIsInstance<TitleBar>().single()

    @Test
    fun localScreensShowTheirChoicesFieldsAndTitleBar() {
        val select = open(SelectModelActivity::class.java)
        assertTrue(words(select).contains("WiFi"))
        // Index 2 of the relative compound drawables is the end drawable, so the right view must
        // carry an icon after its text.
        assertTrue(titleBar(select).rightView.compoundDrawablesRelative[2] != null)
        // Any visible text containing Wifi passes, not only an exact match.
        assertTrue(words(open(SelectWifiActivity::class.java)).any { it.contains("Wifi") })
        assertTrue(open(LocalLoginKC541Activity::class.java).findViewById<TextView>(R.id.btn_login).isShown)
        // Asserts on the title bar's right title string itself rather than on the visible words.
        assertEquals("设备列表", titleBar(open(BlueToothMainActivity::class.java)).rightTitle)
    }

    @Test
    fun cloudScreensShowTheirTitleBarListsAndTiles() {
        val price = open(ElectricityPriceConfigActivity::class.java)
        assertEquals("保存", titleBar(price).rightTitle)
        val alarms = open(AlarmListActivity::class.java)
        // A positive height shows the list was laid out with room rather than collapsed.
        assertTrue(alarms.findViewById<RecyclerView>(R.id.rvAlarmList).height > 0)
        // containsAll only needs each label to appear somewhere among the visible words, in any
        // order.
        assertTrue(words(open(HealthDiagnosisActivity::class.java)).containsAll(listOf("低效分析", "组串离散率分析", "IV智能诊断")))
    }

    @Test
    fun homeOpensForAUserWithoutStations() {
        // The fixture logs in and returns the screen that opens; the next line requires it to be
        // HomeActivity.
        val home = fixture.logIn("layouts@solar.example", "sunny2024")
        assertTrue(home is HomeActivity)
        // The safe calls turn a missing view or adapter into 0, so the wait keeps going instead of
        // throwing until the list has items.
        fixture.await { (home.findViewById<RecyclerView?>(R.id.rv_home_station)?.adapter?.itemCount ?: 0) > 0 }
        // The screenshot is taken only once the list has items, so the picture shows the filled
        // state.
        screenshot(home, "HomeActivity")
        assertTrue(home.findViewById<RecyclerView>(R.id.rv_home_station).height > 0)
    }

}
