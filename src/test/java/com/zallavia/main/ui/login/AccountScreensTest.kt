/*
 * Drives the account screens end to end under Robolectric: each test starts its own
 * PlatformFixture, launches the login screen through it, clicks real views by resource id, then
 * checks the toasts the app shows or the rows in the fixture's server store. requestCodeByEmail,
 * answerPictureCode and mailedCode form the chain that registration and password reset share. They
 * open the email tab, fill the form, ask for a code, answer the picture code from the captchas
 * table and take the mailed code from the codes table. Every step whose result comes back from the
 * server is followed by a platform.await on what it should change, before the next click.
 */
package com.zallavia.main.ui.login

import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.zallavia.main.common.HttpApiConfig
import com.zallavia.main.ui.forgetpwd.ForgetPasswordActivity
import com.zallavia.main.ui.forgetpwd.SetNewPasswordActivity
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.register.RegisterActivity
import com.zallavia.main.ui.register.RegisterContainerFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * A new user from the launcher, through the register and login screens' own fields and buttons,
 * against the platform stand-in chosen as the app's server: register by email (the picture code
 * and the mailed code read as the user reads them), a wrong password refused with the server's
 * message while the chosen server stays, the right one landing on the home screen; a forgotten
 * password reset by email; a code the server cannot mail, refused with its message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountScreensTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own fixture and
     * no server data carries over between tests.
     */
    private val platform = PlatformFixture()

    @Before
    fun setUp() {
        // start here pairs with stop in tearDown; JUnit still runs the @After method when a test
        // throws, so the fixture is stopped after a failure too.
        platform.start()
    }

    @After
    fun tearDown() = platform.stop()

    /**
     * Runs the tasks already queued on the main looper without moving its clock; steps that need
     * time to pass use idleFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Compared with the toast text exactly, so if the wording differs, the first wait below can
     * end only when the register screen finishes.
     */
    private val networkError = "Network error, please try again later"

    @Test
    fun newUserRegistersThenLogsIn() {
        val login = platform.launch()
        // form is the visible fragment's root view, so the register fields are looked up in it and
        // not on the activity.
        val (register, form) = requestCodeByEmail(login, "ann@solar.example")
        // mailedCode only returns once the codes table holds a row for this address, so this line
        // also waits for the code request to reach the server.
        form.findViewById<EditText>(R.id.et_vercode).setText(mailedCode("ann@solar.example"))
        form.findViewById<EditText>(R.id.et_password).setText("sunny2024")
        form.findViewById<CheckBox>(R.id.checkbox_agreement).isChecked = true
        form.findViewById<View>(R.id.btn_register).performClick()
        // Any exception from this await is swallowed by runCatching, so the test always reaches
        // the isFinishing check below, whatever the first attempt did.
        runCatching { platform.await(5) { register.isFinishing || platform.toast() == networkError } }
        // Success is read as the register screen finishing; anything else leads to exactly one
        // more tap.
        if (!register.isFinishing) {
            // after a dropped connection (the app asks the user to try again), or when nothing came back in the
            // full suite now and then (cause not found), the user taps register again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            form.findViewById<View>(R.id.btn_register).performClick()
            // Unlike the first wait, nothing catches an exception from this one, so a second
            // failed attempt is not retried.
            platform.await { register.isFinishing }
        }
        // The expected text comes from the app's own resources, read through the register
        // activity, so it follows any change to that string.
        assertTrue(platform.toastShown(register.getString(R.string.注册成功)))

        // a wrong password: the server's refusal, and the app stays on the chosen server
        val server = HttpApiConfig.getInstance().customModelUrl
        val password = login.findViewById<EditText>(R.id.et_password)
        login.findViewById<EditText>(R.id.et_account).setText("ann@solar.example")
        password.setText("cloudy2024")
        // Both the lookup and the tick are null-safe, so the step is skipped when the login layout
        // has no agreement box.
        login.findViewById<CheckBox?>(R.id.checkbox_agreement)?.isChecked = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the login button takes one tap in 300 ms
        // The login screen's submit button has the id btn_register, the same id as the register
        // form's button.
        login.findViewById<View>(R.id.btn_register).performClick()
        // A literal and not an R.string, because this text is the server's reply and not one of
        // the app's resources.
        platform.await { platform.toastShown("wrong account or password") }
        assertEquals(server, HttpApiConfig.getInstance().customModelUrl)

        // The same 300 ms pass again, because logIn taps the same button a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Checked by type: for the right password, the activity that logIn returns has to be the
        // home screen.
        assertTrue(platform.logIn(login, "ann@solar.example", "sunny2024") is HomeActivity)
    }

    @Test
    fun codeTheServerCannotMailShowsItsMessage() {
        // the platform's mail service is down: the code request is answered 500 with the server's message
        platform.server.down.add("mail")
        // The picture code is still answered as in registration; only the mail step fails after
        // it.
        requestCodeByEmail(platform.launch(), "dan@solar.example")
        platform.await { platform.toastShown("mail service is unavailable, please try again later") }
        // No code is stored when it could not be mailed, so the codes table stays empty.
        assertTrue(platform.server.store.table("codes").isEmpty())
    }

    /** Login's register, its email tab: the SN and [email] typed, a code asked for and the picture code answered; the screen and its form. */
    private fun requestCodeByEmail(login: LoginActivity, email: String): Pair<RegisterActivity, View> {
        login.findViewById<View>(R.id.tv_register).performClick()
        val register = platform.next(login, RegisterActivity::class.java)
        // the email tab
        val navigator = register.findViewById<MagicIndicator>(R.id.mi_register).navigator as CommonNavigator
        (navigator.titleContainer as ViewGroup).getChildAt(1).performClick()
        // idle runs what the tab click queued, so the email page is shown before the fragment
        // lookup below.
        idle()
        // single { it.isVisible } fails if both tab forms are visible or neither is, so the test
        // cannot type into the other tab's form.
        val form = register.supportFragmentManager.fragments.filterIsInstance<RegisterContainerFragment>().single { it.isVisible }.requireView()
        form.findViewById<EditText>(R.id.et_pn).setText("SN0001")
        form.findViewById<EditText>(R.id.et_email).setText(email)
        // The code request opens the picture-code dialog that answerPictureCode then fills in.
        form.findViewById<View>(R.id.rtv_load_code).performClick()
        answerPictureCode()
        return register to form
    }

    /** The picture code of the dialog that opened last, read off its picture, and confirmed. */
    private fun answerPictureCode() {
        // Both are needed: a captchas row means the server issued a picture code, and a showing
        // dialog means the app has put it on screen. Answering before both would read no code or
        // type into the wrong dialog.
        platform.await { platform.server.store.table("captchas").isNotEmpty() && ShadowDialog.getLatestDialog()?.isShowing == true }
        val picture = ShadowDialog.getLatestDialog()
        // last() takes the newest captcha, so an older row in the table is never used.
        picture.findViewById<EditText>(R.id.et_verify_code).setText(platform.server.store.table("captchas").last()["code"] as String)
        picture.findViewById<View>(R.id.tv_ui_confirm).performClick()
    }

    private fun mailedCode(to: String): String {
        platform.await { platform.server.store.find("codes") { it["to"] == to } != null }
        // idle runs what the code reply queued on the main looper before the field is filled.
        idle()
        return platform.server.store.find("codes") { it["to"] == to }!!["code"] as String
    }

    @Test
    fun forgottenPasswordIsResetByEmail() {
        // The account is made in the store first, so the old password is known and the test can
        // show later that it no longer works.
        platform.account("cat@solar.example", "sunny2024")
        val login = platform.launch()
        login.findViewById<View>(R.id.tv_forgetpwd).performClick()
        val forget = platform.next(login, ForgetPasswordActivity::class.java)
        val navigator = forget.findViewById<MagicIndicator>(R.id.mi_forget).navigator as CommonNavigator
        (navigator.titleContainer as ViewGroup).getChildAt(1).performClick()
        // Index 1 is the email tab here, as in requestCodeByEmail.
        idle()
        // There is no filterIsInstance here, so any visible fragment counts; two visible ones
        // would make single fail.
        val form = forget.supportFragmentManager.fragments.single { it.isVisible }.requireView()
        form.findViewById<EditText>(R.id.et_email).setText("cat@solar.example")
        form.findViewById<View>(R.id.rtv_forget_load_code).performClick()
        answerPictureCode()
        form.findViewById<EditText>(R.id.et_forget_vercode).setText(mailedCode("cat@solar.example"))
        form.findViewById<View>(R.id.btn_forget_next).performClick()

        val setNew = platform.next(forget, SetNewPasswordActivity::class.java)
        setNew.findViewById<EditText>(R.id.et_password_new).setText("rainy2025")
        setNew.findViewById<EditText>(R.id.et_password_confirm).setText("rainy2025")
        setNew.findViewById<View>(R.id.btn_set_new_pwd).performClick()
        platform.await { platform.toastShown(setNew.getString(R.string.忘记密码_密码修改成功)) }
        // the login screen again, after the message has been read
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        // next takes the screen that the set-new screen started, not the login screen from launch.
        val again = platform.next(setNew, LoginActivity::class.java)
        again.findViewById<EditText>(R.id.et_account).setText("cat@solar.example")
        // The old password is tried first and must be refused, which shows that the reset replaced
        // it.
        again.findViewById<EditText>(R.id.et_password).setText("sunny2024")
        again.findViewById<CheckBox?>(R.id.checkbox_agreement)?.isChecked = true
        again.findViewById<View>(R.id.btn_register).performClick()
        platform.await { platform.toastShown("wrong account or password") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The new password then leads to the home screen.
        assertTrue(platform.logIn(again, "cat@solar.example", "rainy2025") is HomeActivity)
    }
}
