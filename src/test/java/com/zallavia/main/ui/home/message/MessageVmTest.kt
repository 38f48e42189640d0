package com.zallavia.main.ui.home.message

import android.content.Context
import com.zallavia.main.common.bean.MsgNotiItem
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The message list: the user's notifications the platform holds, a page at a time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageVmTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun unreadMessagesOfTheUserPageByPage() {
        val me = platform.login("gus@example.com", "secret7")
        for ((owner, title, read) in listOf(Triple(me, "Inverter offline", 0), Triple(me, "Read already", 1),
                Triple(me, "Meter offline", 0), Triple(me + 100, "Someone else's", 0))) {
            platform.server.store.insert("notifications", mapOf("customerId" to owner,
                "notificationTitle" to title, "readingStatus" to read))
        }
        val vm = MessageVm()
        val pages = ArrayList<List<String>>()
        vm.action.observeForever {
            @Suppress("UNCHECKED_CAST")
            if (it.action == "action_load_message_success") {
                pages.add((it.msg as List<MsgNotiItem.MsgNotiSubItem>).map { m -> m.notificationTitle })
            }
        }

        vm.loadMessage(platform.owner, context, 1, readingStatus = "0", isFresh = true)
        platform.await { pages.size == 1 }
        vm.loadMessage(platform.owner, context, 1, readingStatus = "0")
        platform.await { pages.size == 2 }
        assertEquals(listOf(listOf("Inverter offline"), listOf("Meter offline")), pages)
    }
}
