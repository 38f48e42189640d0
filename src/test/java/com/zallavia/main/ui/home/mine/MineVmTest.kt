package com.zallavia.main.ui.home.mine

import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.User
import com.zallavia.main.ui.home.PlatformFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The mine tab: the logged-in user's own details from the platform, kept as the local user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MineVmTest {
    private val platform = PlatformFixture()

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = platform.stop()

    @Test
    fun mineShowsTheLoggedInUser() {
        platform.login("ivy@example.com", "secret8")
        platform.server.store.insert("users", mapOf("username" to "other@example.com", "password" to "x"))
        val vm = MineVm()

        vm.loadPersonInfo(platform.owner)
        platform.await { vm.action.value?.action == MineAction.ACTION_LOAD_USER_INFO_SUCCESS }
        assertEquals("ivy@example.com", (vm.action.value!!.msg as User).userName)
        assertEquals("ivy@example.com", LocalUserManager.getUser()!!.userName)
    }
}
