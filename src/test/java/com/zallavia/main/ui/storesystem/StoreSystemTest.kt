package com.zallavia.main.ui.storesystem

import android.content.Context
import com.zallavia.main.common.HttpApiConfig
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The storage system's overview, its sub-devices and one sub-device's pages: run data and BMS data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoreSystemTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        platform.start()
        System.setProperty("zallavia.local.root", HttpApiConfig.getInstance().serviceRoot)
        val store = platform.server.store
        store.insert("storeInfo", mapOf("name" to "SOC", "val" to "64%"))
        store.insert("storeDevices", mapOf("group" to "PCS", "name" to "PCS 1", "dev_type" to 2, "dev_index" to 1, "alarm" to 0))
        store.insert("storeDevices", mapOf("group" to "BMS", "name" to "Rack 1", "dev_type" to 3, "dev_index" to 1, "alarm" to 2))
        store.insert("storePoints", mapOf("dev_type" to 2, "dev_index" to 1, "point_name" to "Active power", "point_val" to "12.5"))
        store.insert("storePoints", mapOf("dev_type" to 3, "dev_index" to 1, "point_name" to "Rack voltage", "point_val" to "768"))
        for (pack in 1..2) {
            store.insert("storeBms", mapOf("dev_type" to 3, "dev_index" to 1, "table_name" to "Cell voltage", "title_name" to "Pack $pack",
                "data_title" to listOf("Cell", "Voltage"), "data" to listOf(mapOf("Cell" to "1", "Voltage" to "3.2$pack"))))
        }
    }

    @After
    fun tearDown() {
        System.clearProperty("zallavia.local.root")
        platform.stop()
    }

    private fun <T> last(actions: List<StoreSystemAction>, name: String): T {
        platform.await { actions.any { it.action == name } }
        @Suppress("UNCHECKED_CAST")
        return actions.last { it.action == name }.msg as T
    }

    @Test
    fun showsTheSystemAndItsSubDevicesWithRunData() {
        val vm = StoreSystemVm()
        val actions = ArrayList<StoreSystemAction>()
        vm.action.observeForever { actions.add(it) }

        vm.getHomePageInfo(platform.owner, context, false)
        val info = last<List<StoreSystemHomePageInfoBean.StoreSystemHomePageInfoData>>(actions, "ACTION_GET_HOME_PAGE_INFO")
        assertEquals("SOC=64%", info.joinToString { "${it.name}=${it.`val`}" })

        vm.getBaseMenuList(platform.owner, context)
        val groups = last<List<StoreSystemSubDeviceListBean.StoreSystemSubDeviceListData>>(actions, "ACTION_GET_BASE_MENU_LIST")
        assertEquals(listOf("PCS", "BMS"), groups.map { it.name })
        val rack = groups[1].children!!.single()
        assertEquals("Rack 1", rack.name)

        // the sub-device screen shows the pages the device has
        vm.getDeviceModuleInfo(platform.owner, context, rack.dev_type!!, rack.dev_index!!, 0)
        val modules = last<List<StoreSystemSubDeviceMenuBean.StoreSystemSubDeviceMenuData>>(actions, "ACTION_GET_DEVICE_MODULE_INFO")
        assertEquals(listOf(1, 3), modules.map { it.module_id })

        vm.getDeviceRunData(platform.owner, context, rack.dev_type!!, rack.dev_index!!, 0, 1)
        val points = last<List<StoreSystemSubDeviceRunDataBean.StoreSystemSubDeviceRunDataPoint>>(actions, "ACTION_GET_DEVICE_RUN_DATA")
        assertEquals(listOf("Rack voltage=768"), points.map { "${it.point_name}=${it.point_val}" })

        vm.getDeviceBMSRunData(platform.owner, context, rack.dev_type!!, rack.dev_index!!, 0)
        val table = last<List<StoreSystemSubDeviceBmsDataBean.StoreSystemSubDeviceBmsData>>(actions, "ACTION_GET_DEVICE_BMS_RUN_DATA").single()
        assertEquals(2, table.pack_num)
        assertEquals("3.22", table.pack_data!![1].data!!.single()["Voltage"])
    }
}
