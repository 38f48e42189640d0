package com.zallavia.main.ui.home.priceconfig

import android.content.Context
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Setting prices: the user's prices are saved to the platform and read back from it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ElectricityPriceConfigVmTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun userPricesSavedAreReadBack() {
        val userId = platform.login("ann@example.com", "secret1")
        val vm = ElectricityPriceConfigVm()
        vm.saveElecConfig(platform.owner, context, PriceSettingBean().apply {
            this.userId = userId.toInt()
            gp = "0.4500"
            op = "0.3800"
            unit = "¥"
        }, 1)
        platform.await { vm.action.value?.action == "ACTION_SAVE_SUCCESS" }

        vm.getPriceConfig(platform.owner, context, GetConsumerPriceApi().apply { this.userId = userId.toString() })
        platform.await { vm.priceSettingBean.value != null }
        assertEquals("0.4500", vm.priceSettingBean.value!!.gp)
        assertEquals("0.3800", vm.priceSettingBean.value!!.op)
    }

    @Test
    fun stationFollowingTheUserAsksForTheUserPrices() {
        val userId = platform.login("bob@example.com", "secret2")
        val vm = ElectricityPriceConfigVm()
        vm.saveElecConfig(platform.owner, context, PriceSettingBean().apply {
            stationId = 7
            this.userId = userId.toInt()
            isUseUserConf = true
        }, 2)
        platform.await { vm.action.value?.action == "ACTION_SAVE_SUCCESS" }

        val actions = ArrayList<ElectricityPriceConfigAction>()
        vm.action.observeForever { actions.add(it) }
        vm.getPriceConfig(platform.owner, context, GetStationPriceApi().apply { stationId = "7" })
        platform.await { actions.any { it.action == "stopWaiting" } }
        assertEquals(userId.toInt(), actions.single { it.action == "ACTION_GET_USER_PRICE_CONFIG" }.msg)
        assertEquals(null, vm.priceSettingBean.value)
    }
}
