/*
 * Drives the account view models directly against the platform's server and reads each outcome
 * from the view model's action LiveData. awaitAction attaches an observer before making the call,
 * so an action posted during the call is not missed. mailCode chains the picture captcha, read
 * back from the store, into the request for a mailed code. The reset test registers an account,
 * resets its password with the sign that validation returns, then checks both logins.
 */
package com.zallavia.main.ui.login

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import com.blankj.utilcode.util.SPUtils
import com.hjq.demo.R
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.ui.forgetpwd.ForgetPasswordAction
import com.zallavia.main.ui.forgetpwd.ForgetPasswordVm
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.login.bean.GetValidateCodeApi
import com.zallavia.main.ui.register.RegisterAction
import com.zallavia.main.ui.register.RegisterVm
import com.zallavia.main.util.LanUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The account rules through the screens' view models against the platform stand-in: the
 * maintenance check asks the chosen server, a forgotten password is reset (the old one then
 * refused), the language is switched. Register and log in run through the screens in AccountScreensTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountJobsTest {
    private val platform = PlatformFixture()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        platform.start()
    }

    @After
    fun tearDown() = platform.stop()

    /** The first action after the call that matches (actions arrive on the main thread). */
    private fun <T> awaitAction(data: LiveData<T>, call: () -> Unit, match: (T) -> Boolean): T {
        val seen = ArrayList<T>()
        // observeForever needs no lifecycle owner. The observer is removed after a match, so later
        // calls on the same view model start with a fresh list.
        val observer = androidx.lifecycle.Observer<T> { seen.add(it) }
        data.observeForever(observer)
        call()
        platform.await { seen.any(match) }
        data.removeObserver(observer)
        // The first matching action is returned, even if non-matching actions arrived before it.
        return seen.first(match)
    }

    /** A code mailed to the address (type 1 registers, 2 resets), after the picture code; the
     *  screen sends it through its own view model, which then lets it register. */
    private fun mailCode(vm: RegisterVm, email: String, type: Int): String {
        // The random ends in the type, so a register request and a reset request in one test use
        // different captcha records. For example, type 2 gives "48292".
        val random = "4829$type"
        var shown = false
        // Requesting a picture code makes the server record a captcha under this random. Any
        // failure ends the test.
        EasyHttp.post(platform.owner).api(GetValidateCodeApi().apply { codeRandom = random })
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    shown = true
                }

                override fun onFail(e: Exception?) = throw AssertionError(e)
            })
        platform.await { shown }
        val picture = platform.server.store.find("captchas") { it["random"] == random }!!["code"] as String
        // The view model is sent the random together with the picture code read from the store.
        // Empty strings fill the fields this flow leaves unused.
        awaitAction(vm.action, { vm.sendVerCode(platform.owner, context, "", "", "", email, 1, type, random, picture) }) {
            it.action == RegisterAction.VER_CODE_SEND
        }
        // The mailed code is read back from the store, looked up by its recipient.
        return platform.server.store.find("codes") { it["to"] == email }!!["code"] as String
    }

    private fun register(email: String, password: String) {
        val vm = RegisterVm()
        val code = mailCode(vm, email, 1)
        // "48291" is the random that mailCode used for type 1, and it is passed again alongside
        // the mailed code.
        val done = awaitAction(vm.action, { vm.register(platform.owner, context, 1, "SN0001", email, "", "", code, password, true, "48291") }) {
            it.action == RegisterAction.REGISTER_SUCCESS || it.action == RegisterAction.REGISTER_FAIL
        }
        assertEquals(RegisterAction.REGISTER_SUCCESS, done.action)
    }

    /** The login screen's outcome: logged in as a customer, or refused. */
    private fun logIn(user: String, password: String): String {
        val vm = LoginVm()
        return awaitAction(vm.action, { vm.login(platform.owner, context, user, password, null, null, true, true) }) {
            it.action == LoginAction.ACTION_LOGIN_AS_CUSTOMER || it.action == LoginAction.ACTION_LOGIN_FAILED
        }.action
    }

    @Test
    fun maintenanceIsAskedOfTheChosenServer() {
        val vm = LoginVm()
        awaitAction(vm.action, { vm.checkServerStatus(platform.owner, context) }) {
            it.action == LoginAction.ACTION_CHECK_SERVER_STATUE_SUCCESS
        }
    }

    @Test
    fun forgottenPasswordIsReset() {
        register("cat@solar.example", "sunny2024")
        val vm = ForgetPasswordVm()
        val code = mailCode(RegisterVm(), "cat@solar.example", 2)
        // A successful validation carries a sign in msg, and updatePassword must be given that
        // sign.
        val sign = awaitAction(vm.action, { vm.validationCode(platform.owner, context, 1, code, "", "", "cat@solar.example", 2) }) {
            it.action == ForgetPasswordAction.VALIDATION_SUCCESS
        }.msg as String
        awaitAction(vm.action, { vm.updatePassword(platform.owner, context, 1, "rainy2025", "rainy2025", sign, "cat@solar.example", "") }) {
            it.action == ForgetPasswordAction.UPDATE_SUCCESS
        }
        // After the reset, the old password is refused and the new one logs the account in as a
        // customer.
        assertEquals(LoginAction.ACTION_LOGIN_FAILED, logIn("cat@solar.example", "sunny2024"))
        assertEquals(LoginAction.ACTION_LOGIN_AS_CUSTOMER, logIn("cat@solar.example", "rainy2025"))
    }

    @Test
    fun languageIsSwitched() {
        // The language id is expected to be persisted in SPUtils and to switch the string
        // resources. The idle lets any posted work finish first.
        LanUtils.setLanguageById(LanUtils.LANGUAGE_CHINESE)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LanUtils.LANGUAGE_CHINESE, SPUtils.getInstance().getInt(LanUtils.LANGUAGE_ID_KEY))
        assertEquals("登录", context.getString(R.string.登录_登录))
        LanUtils.setLanguageById(LanUtils.LANGUAGE_ENGLISH)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Log in", context.getString(R.string.登录_登录))
    }
}
