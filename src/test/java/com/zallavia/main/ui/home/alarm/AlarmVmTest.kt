package com.zallavia.main.ui.home.alarm

import android.app.Activity
import android.content.Context
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The alarm tab's list: the user's unresolved alarms the platform holds, with counts by level. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AlarmVmTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = platform.stop()

    private fun alarm(customerId: Long, name: String, level: Int, solved: Boolean = false) {
        platform.server.store.insert("alarms", mapOf("customerId" to customerId, "eventId" to name,
            "eventName" to name, "eventLevel" to level, "stationName" to "Roof A",
            "creatTime" to "2026-12-01 10:00:00", "solvedEvent" to solved))
    }

    @Test
    fun currentAlarmsOfTheUserByLevel() {
        val me = platform.login("dan@example.com", "secret4")
        alarm(me, "Grid overvoltage", 1)
        alarm(me, "Fan fault", 2)
        alarm(me, "Old fault", 1, solved = true)
        alarm(me + 100, "Someone else's", 1)
        // the alarm tab draws its chart with the screen on top
        Robolectric.buildActivity(Activity::class.java).setup()
        val vm = AlarmVm()
        val actions = ArrayList<AlarmAction>()
        vm.action.observeForever { actions.add(it) }

        vm.getAlarmList(platform.owner, context, true)
        platform.await { actions.any { it.action == "stopWaiting" } }
        @Suppress("UNCHECKED_CAST")
        val shown = actions.single { it.action == "ACTION_GET_ALARM_SUCCESS" }.msg as List<AlarmBean>
        assertEquals(listOf("Grid overvoltage", "Fan fault"), shown.map { it.eventName })
        assertEquals(listOf(1, 1, 0), vm.alarmLevelList.map { it.count })

        actions.clear()
        vm.filterEventLevel = "2"
        vm.getAlarmList(platform.owner, context, true)
        platform.await { actions.any { it.action == "stopWaiting" } }
        @Suppress("UNCHECKED_CAST")
        val general = actions.single { it.action == "ACTION_GET_ALARM_SUCCESS" }.msg as List<AlarmBean>
        assertEquals(listOf("Fan fault"), general.map { it.eventName })
    }
}
