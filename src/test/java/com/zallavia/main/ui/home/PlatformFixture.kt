/*
 * Sets up the environment that the screen tests share. start launches PlatformServer on a free
 * port, points the app's server address at it, and resets static state that would otherwise
 * survive between Robolectric tests. After start, callers seed users with account, then log in
 * either over HTTP with login or through the screens with launch and logIn; next follows each
 * screen to the one it starts by building that activity from its intent. await and
 * awaitAsTimePasses pump the main looper while OkHttp replies arrive on other threads. stop waits
 * for pending calls, clears the authorization and stops the server, and must follow every start.
 */
package com.zallavia.main.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.Utils
import com.hjq.demo.R
import com.hjq.demo.app.AppApplication
import com.hjq.http.EasyConfig
import com.tencent.mmkv.MMKV
import com.zallavia.main.common.HttpApiConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.ui.splash.SplashActivity
import com.zallavia.main.util.AESUtil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import standin.platform.PlatformServer
import java.time.Duration

/**
 * The platform stand-in on a free port with the app pointed at it through its own server-address
 * setting (as ServerConfigActivity sets it); the app's HTTP setup stays as AppApplication makes it.
 * Tests that use screens run with ShadowLogisticsCenter (ARouter's routes) and start from the launcher.
 */
class PlatformFixture {
    /**
     * One server per fixture, and tests reach its store to seed rows directly.
     */
    val server = PlatformServer()
    // the registry holds its owner weakly: the owner is this field, so it lives as long as the fixture
    val owner: LifecycleOwner = object : LifecycleOwner {
        override val lifecycle: Lifecycle get() = registry
    }
    /**
     * createUnsafe skips a normal registry's main-thread checks. start raises the state to
     * RESUMED, so anything observing through owner is active.
     */
    private val registry: LifecycleRegistry = LifecycleRegistry.createUnsafe(owner)

    fun start(): PlatformFixture {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        MMKV.initialize(app)
        // what ServerConfigActivity does with a server the user types in; EasyConfig stays as the app makes it
        val url = server.start(0)
        HttpApiConfig.getInstance().useCusromModel(url)
        AppApplication.resetAppServer(app, url)
        // ARouter initialises once per process and keeps that application; Robolectric makes one per test
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app)
        // With checkActivities on, starting an activity that the manifest does not declare fails,
        // as it would on a device.
        shadowOf(app).checkActivities(true)
        // taps debounced app-wide are enabled again by a message on the main looper, which Robolectric drops at a
        // test's end: a new test starts with them enabled, as a new process does
        ReflectionHelpers.setStaticField(ClickUtils.OnDebouncingClickListener::class.java, "mEnabled", true)
        registry.currentState = Lifecycle.State.RESUMED
        return this
    }

    /** A user the platform holds (as registered); returns the user's row. */
    fun account(username: String, password: String, vararg fields: Pair<String, Any?>): MutableMap<String, Any?> {
        val user = server.store.insert("users", mapOf("username" to username, "password" to password, *fields))
        // The same generated id is copied into userId and customerId, the keys that other rows and
        // replies use for the owner.
        user["userId"] = user["id"]
        user["customerId"] = user["id"]
        return user
    }

    /** A registered user logs in; returns the user's customer id. */
    fun login(username: String, password: String): Long {
        val user = account(username, password)
        // The password is encoded with AESUtil before posting, while the user row keeps it as
        // given.
        val form = FormBody.Builder().add("username", username).add("password", AESUtil.aesEncoder(password)).build()
        val call = OkHttpClient().newCall(
            Request.Builder().url(HttpApiConfig.getInstance().serviceRoot + "/login/appLogin2").post(form).build())
        // use closes the response, and only its authorization header is kept.
        call.execute().use { LocalUserManager.setAuthorization(it.header("authorization")) }
        // as the app's RequestHandler does with a reply's authorization: later requests carry it
        EasyConfig.getInstance().addHeader("authorization", LocalUserManager.getAuthorization())
            .addHeader("token", LocalUserManager.getAuthorization())
        return user["id"] as Long
    }

    /** The app from its launcher: the splash, then the login screen. */
    fun launch(): LoginActivity {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        return next(splash, LoginActivity::class.java)
    }

    /** Types the account and password into the login screen and taps log in; returns the screen it leads to. */
    fun logIn(login: LoginActivity, username: String, password: String): Activity {
        login.findViewById<EditText>(R.id.et_account).setText(username)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        // The lookup may return null, in which case nothing is ticked.
        login.findViewById<CheckBox?>(R.id.checkbox_agreement)?.isChecked = true
        login.findViewById<View>(R.id.btn_register).performClick()
        // Activity::class.java accepts whatever screen the login opens, so callers check its type
        // themselves.
        return next(login, Activity::class.java)
    }

    /** From the launcher, a user the platform holds logs in; returns the screen the login leads to. */
    fun logIn(username: String, password: String, vararg fields: Pair<String, Any?>): Activity {
        account(username, password, *fields)
        return logIn(launch(), username, password)
    }

    /** The screen [from] starts next, created as the host would; [type] checks its class. */
    fun <T : Activity> next(from: Activity, type: Class<T>, seconds: Int = 10): T {
        var intent: Intent? = null
        // nextStartedActivity consumes the intent, so the first non-null one is kept across polls
        // instead of being read again.
        await(seconds) { intent = intent ?: shadowOf(from).nextStartedActivity; intent != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<out Activity>
        // Fails with all three class names when the started screen is not of the expected type.
        check(type.isAssignableFrom(cls)) { "${from.javaClass.simpleName} opened ${cls.simpleName}, not ${type.simpleName}" }
        // The activity is built and taken through setup from the very intent that started it, so
        // that intent's extras reach it.
        return type.cast(Robolectric.buildActivity(cls, intent).setup().get())
    }

    /** The text of the latest toast: a plain one, or one shown in its own view (as the app's ToastUtils shows it: a TextView of its style). */
    fun toast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        val view = toast.view
        // The plain text comes first. Otherwise the custom view is read: either it is itself a
        // TextView, or it holds one with the message id.
        return ShadowToast.getTextOfLatestToast() ?: ((view as? TextView) ?: view?.findViewById(android.R.id.message))?.text?.toString()
    }

    /** Whether a toast with this text was shown (another request's toast may come after it). */
    fun toastShown(text: String): Boolean = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any {
        (it.view?.findViewById<TextView>(android.R.id.message)?.text ?: (it.view as? TextView)?.text)?.toString() == text
    } || toast() == text

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    fun await(seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        // The condition is checked before each pass, so one already true returns without idling.
        // Each pass drains the looper and sleeps 10 ms so background replies can post.
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Checked once more after the deadline, and a failure reports the latest toast to help
        // explain the stall.
        check(condition()) { "timed out (latest toast: ${toast()})" }
    }

    /** As [await], with [step] ms of the main looper's clock passing between checks (screens load after delays, refresh headers close). */
    fun awaitAsTimePasses(step: Long = 50, condition: () -> Boolean) =
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step)); condition() }

    /** Whether no request to the stand-in is still on its way. */
    fun replied() = EasyConfig.getInstance().client.dispatcher().runningCallsCount() == 0

    fun stop() {
        // a reply still on its way is taken in this test, not at the next test's start (a late home reply was, and inflated a page there)
        val end = System.currentTimeMillis() + 5000
        // Waits at most 5 seconds for running calls to drain, then carries on regardless.
        while (!replied() && System.currentTimeMillis() < end) Thread.sleep(10)
        // runCatching keeps an exception from a late reply's posted work from skipping the cleanup
        // below.
        runCatching { shadowOf(Looper.getMainLooper()).idle() }
        // Clearing the authorization keeps the next test from starting logged in.
        LocalUserManager.setAuthorization(null)
        server.stop()
    }
}
