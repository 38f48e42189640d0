package com.zallavia.main.ui.home.main

import android.content.Context
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.home.main.bean.HomeInfoBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The home tab: the user's stations the platform holds, with the count of abnormal ones. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeVmTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = platform.stop()

    private fun station(customerId: Long, name: String, status: Int) {
        platform.server.store.insert("stations", mapOf("customerId" to customerId, "stationName" to name,
            "stationStatus" to status))
    }

    @Test
    fun homeShowsTheUsersStations() {
        val me = platform.login("eve@example.com", "secret5")
        station(me, "Roof A", 2)
        station(me, "Barn", 3)
        station(me + 100, "Someone else's", 3)
        val vm = HomeVm()
        val actions = ArrayList<HomeAction>()
        vm.action.observeForever { actions.add(it) }

        vm.getHomeInfo(platform.owner, context)
        platform.await { actions.any { it.action == "stopWaiting" } }
        val home = actions.single { it.action == HomeAction.ACTION_GET_HOME_INFO_SUCCESS }.msg as HomeInfoBean
        assertEquals(listOf("Roof A", "Barn"), home.stationInfo!!.stationList!!.map { it.stationName })
        assertEquals(1, home.stationInfo!!.stationStatus!!.abnormal)
    }
}
