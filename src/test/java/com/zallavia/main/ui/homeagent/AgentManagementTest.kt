package com.zallavia.main.ui.homeagent

import android.content.Context
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.homeagent.agentmanager.module.AgentManagerVm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The rule an agent's deletion rests on (only an agent without owners is deleted). No screen offers the deletion yet
 * (AgentManagerActivity.showDeleteDialog is started by nothing), so it is checked here; the other jobs are driven
 * through their screens in AgentManagementScreensTest and AgentDiagnosisTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AgentManagementTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val store get() = platform.server.store
    private var own = 0L

    @Before
    fun setUp() {
        platform.start()
        val me = platform.login("installer@example.com", "secret4")
        own = company("Head office", null)
        store.find("users") { it["id"] == me }!!["companyId"] = own
    }

    @After
    fun tearDown() = platform.stop()

    private fun company(name: String, parent: Long?): Long {
        val row = store.insert("companies", mapOf("companyName" to name, "parentId" to parent))
        row["companyId"] = row["id"]
        return row["id"] as Long
    }

    private fun row(table: String, vararg fields: Pair<String, Any?>) = store.insert(table, mapOf(*fields))["id"] as Long

    @Test
    fun agentsListedAndOnlyOneWithoutOwnersDeleted() {
        val north = company("Solar North", own)
        val south = company("Sun South", own)
        row("customers", "customerName" to "Ann", "companyId" to south)
        val vm = AgentManagerVm()
        val toasts = ArrayList<Any>()
        vm.action.observeForever { if (it.action == "showToast") toasts.add(it.msg) }
        vm.getAgentManagerApi(platform.owner, context, null, true)
        platform.await { vm.agentInfos.value != null }
        assertEquals(listOf("Solar North", "Sun South"), vm.agentInfos.value!!.map { it.companyName })

        vm.deleteNeCompany(platform.owner, context, south.toInt())
        platform.await { toasts.isNotEmpty() }
        assertEquals("the company still has owners", toasts.single())
        vm.deleteNeCompany(platform.owner, context, north.toInt())
        platform.await { vm.deleteResult.value == true }
        assertNull(store.find("companies") { it["id"] == north })
    }
}
