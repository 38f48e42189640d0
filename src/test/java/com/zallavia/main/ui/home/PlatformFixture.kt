package com.zallavia.main.ui.home

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.blankj.utilcode.util.Utils
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestHandler
import com.hjq.http.config.IRequestInterceptor
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.HttpHeaders
import com.hjq.http.model.HttpParams
import com.hjq.http.request.HttpRequest
import com.tencent.mmkv.MMKV
import com.zallavia.main.common.HttpApiConfig
import com.zallavia.main.common.bean.LocalUserManager
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.platform.PlatformServer
import java.lang.reflect.Type

/**
 * The platform stand-in on a free port with the app pointed at it through its server-address
 * setting; requests carry the logged-in user's token as the app's interceptor sends it.
 */
class PlatformFixture {
    val server = PlatformServer()
    // the registry holds its owner weakly: the owner is this field, so it lives as long as the fixture
    val owner: LifecycleOwner = object : LifecycleOwner {
        override val lifecycle: Lifecycle get() = registry
    }
    private val registry: LifecycleRegistry = LifecycleRegistry.createUnsafe(owner)

    fun start(): PlatformFixture {
        Utils.init(RuntimeEnvironment.getApplication())
        MMKV.initialize(RuntimeEnvironment.getApplication())
        HttpApiConfig.getInstance().useCusromModel(server.start(0))
        EasyConfig.with(OkHttpClient())
            .setServer(object : IRequestServer {
                override fun getHost() = HttpApiConfig.getInstance().serviceRoot
            })
            .setInterceptor(object : IRequestInterceptor {
                override fun interceptArguments(request: HttpRequest<*>, params: HttpParams, headers: HttpHeaders) {
                    LocalUserManager.getAuthorization()?.let { headers.put("token", it) }
                }
            })
            .setHandler(object : IRequestHandler {
                override fun requestSuccess(request: HttpRequest<*>, response: Response, type: Type): Any =
                    GsonFactory.getSingletonGson().fromJson(response.body()!!.string(), type)

                override fun requestFail(request: HttpRequest<*>, e: Exception) = e
                override fun readCache(request: HttpRequest<*>, type: Type, cacheTime: Long): Any? = null
                override fun writeCache(request: HttpRequest<*>, response: Response, result: Any) = false
            })
            .into()
        registry.currentState = Lifecycle.State.RESUMED
        return this
    }

    /** A registered user logs in; returns the user's customer id. */
    fun login(username: String, password: String): Long {
        val user = server.store.insert("users", mapOf("username" to username, "password" to password))
        user["userId"] = user["id"]
        user["customerId"] = user["id"]
        val form = FormBody.Builder().add("username", username).add("password", password).build()
        val call = OkHttpClient().newCall(
            Request.Builder().url(HttpApiConfig.getInstance().serviceRoot + "/login/appLogin2").post(form).build())
        call.execute().use { LocalUserManager.setAuthorization(it.header("authorization")) }
        return user["id"] as Long
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(condition()) { "timed out" }
    }

    fun stop() {
        LocalUserManager.setAuthorization(null)
        server.stop()
    }
}
