package com.zallavia.simple.home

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

/** Simple mode's home: the totals of the user's own stations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SimpleHomeVmTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun totalsOfTheUsersStations() {
        val me = platform.login("fay@example.com", "secret6")
        for ((owner, elec) in listOf(me to "12.5", me to "7.5", me + 100 to "99")) {
            platform.server.store.insert("stations", mapOf("customerId" to owner, "dayElec" to elec))
        }
        val vm = SimpleHomeVm()

        vm.getSimpleHomeStat(platform.owner, context)
        platform.await { vm.action.value != null }
        val stat = vm.action.value!!.msg as SimpleHomeBean
        assertEquals(SimpleHomeAction.ACTION_SIMPLE_HOME_DATA, vm.action.value!!.action)
        assertEquals("20.00", stat.dayElec)
        assertEquals("kWh", stat.dayElecUnit)
    }
}
