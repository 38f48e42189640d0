package com.zallavia.local.ui.loginkc541.bean

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.KalleConfig
import com.zallavia.base.http.converter.JsonConverter
import com.zallavia.devicestandin.DeviceStandIn
import com.zallavia.local.ui.loginkc541.listener.KC541LoginListener
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.await
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.role.Role
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.main.ui.language.LanguageBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Logging in to a KC541 collector (the device stand-in): a wrong password refused, the right one gives the user's role. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KC541LoginTaskTest {
    private val device = DeviceStandIn()

    @Before
    fun start() {
        Utils.init(RuntimeEnvironment.getApplication())
        Kalle.setConfig(KalleConfig.newBuilder().converter(JsonConverter()).build())
        device.info["isDB"] = 5
        device.start()
        System.setProperty("zallavia.local.root", device.url)
        System.setProperty("zallavia.local.root.https", "http://127.0.0.1:9")
        ModelUtil.model = "wifi_model"
    }

    @After
    fun stop() {
        device.stop()
        System.clearProperty("zallavia.local.root")
        System.clearProperty("zallavia.local.root.https")
    }

    private fun login(user: String, password: String): String = await { done ->
        KC541LoginTask(user, password).apply {
            loginListener = object : KC541LoginListener {
                override fun start() {}
                override fun finish() {}
                override fun loginFail(tip: String) = done("fail $tip")
                override fun loginSuccess(tip: String) = done("ok $tip")
                override fun resetPassword(authId: Int?) = done("reset")
                override fun noSameLanguage(languageBean: LanguageBean) = done("language")
            }
        }.execute()
    }

    @Test
    fun wrongPasswordRefusedThenEngineerLogsIn() {
        assertEquals("fail password error", login("engineer", "000000"))
        assertEquals("ok engineer", login("engineer", "111111"))
        assertEquals(Role.ENGINEERROLE, RoleUtil.getRole())
        assertEquals(device.cookie, DeviceUtil.getKC541Cookie())
    }
}
