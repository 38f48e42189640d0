package com.zallavia.local

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import com.zallavia.devicestandin.DeviceStandIn
import com.zallavia.local.ui.loginkc541.bean.KC541LoginTask
import com.zallavia.local.ui.loginkc541.listener.KC541LoginListener
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.await
import com.zallavia.main.ui.language.LanguageBean
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The device stand-in (a KC541 collector) on loopback, the app reaching it through its own setting (zallavia.local.root): for the view-model tests that screen tests do not replace yet. */
class LocalDirectFixture {
    val device = DeviceStandIn()
    val owner: LifecycleOwner = object : LifecycleOwner {
        override val lifecycle: Lifecycle get() = registry
    }
    private val registry: LifecycleRegistry = LifecycleRegistry.createUnsafe(owner)

    fun start(): LocalDirectFixture {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        MMKV.initialize(app)
        device.info["isDB"] = 5
        device.start()
        System.setProperty("zallavia.local.root", device.url)
        System.setProperty("zallavia.local.root.https", "http://127.0.0.1:9")
        ModelUtil.model = "wifi_model"
        registry.currentState = Lifecycle.State.RESUMED
        return this
    }

    fun login(user: String, password: String): String = await { done ->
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

    fun stop() {
        device.stop()
        System.clearProperty("zallavia.local.root")
        System.clearProperty("zallavia.local.root.https")
    }

    companion object {
        /** Every value the live data takes from now on. */
        fun <T> values(live: LiveData<T>): MutableList<T?> = mutableListOf<T?>().also { list -> live.observeForever { list.add(it) } }

        /** Runs the main looper, its clock moving [step] ms a turn, until the condition holds (at most [seconds] s of real time). */
        fun until(seconds: Int = 10, step: Long = 0, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000L
            while (!condition() && System.currentTimeMillis() < end) {
                if (step > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step)) else shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            check(condition()) { "timed out" }
        }
    }
}
