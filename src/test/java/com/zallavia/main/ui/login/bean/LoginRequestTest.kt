/*
 * Sends the login call from LoginApi through EasyHttp to a JDK HttpServer on a free loopback port,
 * and checks what arrives and what the listener gets. setUp starts the server, whose
 * /login/appLogin2 handler records the sign header and the raw body in received, can block on
 * hold, and replies with answer. setUp then points EasyConfig at that port and parses each reply
 * with fastjson into the type the listener asks for. login() sends one request bound to a
 * hand-driven LifecycleOwner. awaitEvents runs the main looper until a callback has written to
 * events.
 */
package com.zallavia.main.ui.login.bean

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.alibaba.fastjson.JSON
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestHandler
import com.hjq.http.config.IRequestServer
import com.hjq.http.request.HttpRequest
import com.sun.net.httpserver.HttpServer
import com.zallavia.main.util.OnMyHttpListener
import okhttp3.OkHttpClient
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Type
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The login request through EasyHttp (stubs/) to a server on 127.0.0.1: LoginApi's fields as the
 * form, its @HttpHeader field as a header, the answer read as BaseResponse<T> for an
 * OnMyHttpListener<T>, and the request dropped when its screen is destroyed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginRequestTest {
    private lateinit var server: HttpServer
    /**
     * A blocking queue, so the test thread can wait for the request that the server thread
     * receives.
     */
    private val received = LinkedBlockingQueue<String>()
    /**
     * Reset for each test because JUnit makes a new instance per test; the refusal test replaces
     * it before calling login.
     */
    private var answer = """{"code":0,"message":"ok","data":"token-1"}"""
    /**
     * When set, the handler waits on it for up to 5 seconds before replying, which keeps the
     * request in flight while the owner is destroyed.
     */
    private var hold: CountDownLatch? = null
    /**
     * Its registry is moved by hand: to RESUMED in setUp and to DESTROYED in the drop test.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }
    /**
     * Filled by the listener callbacks and read on the test thread after the main looper has run.
     */
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; the real port is read back from server.address
        // below.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/login/appLogin2") { ex ->
            received.put(ex.requestHeaders.getFirst("sign") + "|" + ex.requestBody.readBytes().decodeToString())
            hold?.await(5, TimeUnit.SECONDS)
            val bytes = answer.toByteArray()
            // The length is given up front, so the body is sent with a fixed size.
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        val host = "http://127.0.0.1:" + server.address.port
        // EasyConfig is global, so each setUp replaces it with one aimed at this test's port.
        EasyConfig.with(OkHttpClient())
            .setServer(object : IRequestServer {
                override fun getHost() = host
            })
            .setHandler(object : IRequestHandler {
                override fun requestSuccess(httpRequest: HttpRequest<*>, response: Response, type: Type): Any =
                    JSON.parseObject(response.body()!!.string(), type)

                // Returns the exception unchanged, so a failed call keeps its original cause.
                override fun requestFail(httpRequest: HttpRequest<*>, e: Exception) = e
                // There is no cache: readCache always returns null and writeCache always returns
                // false, so every call goes to the server.
                override fun readCache(httpRequest: HttpRequest<*>, type: Type, cacheTime: Long): Any? = null
                override fun writeCache(httpRequest: HttpRequest<*>, response: Response, result: Any) = false
            })
            .into()
        // Set before any request is bound to the owner.
        owner.registry.currentState = Lifecycle.State.RESUMED
    }

    @After
    fun tearDown() {
        // Releases a handler still blocked on hold before the server is stopped.
        hold?.countDown()
        server.stop(0)
    }

    private fun login() {
        // setUsername returns a nullable value, hence the !!.
        val api = LoginApi().setUsername("anna")!!
        api.sign = "s-1"
        api.codeRandom = "r7"
        EasyHttp.post(owner).api(api).request(object : OnMyHttpListener<String> {
            override fun onSuccess(result: String, msg: String) {
                events += "success $result $msg"
            }

            override fun onError(msg: String) {
                events += "error $msg"
            }

            override fun onFail(code: Int, msg: String) {
                events += "fail $msg"
            }
        })
    }

    private fun awaitEvents() {
        // Waits at most 5 seconds. On a timeout it returns quietly and the assert on events
        // reports the failure.
        val end = System.currentTimeMillis() + 5000
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun loginSendsTheFormAndTheSignHeaderAndReadsTheAnswer() {
        login()
        // The header value comes first, then the form fields in the order username, codeRandom.
        assertEquals("s-1|username=anna&codeRandom=r7", received.poll(5, TimeUnit.SECONDS))
        awaitEvents()
        assertEquals(listOf("success token-1 ok"), events)
    }

    @Test
    fun aRefusedLoginReachesOnErrorWithTheServerMessage() {
        // A non-zero code with a message must reach onError with that message, not onFail.
        answer = """{"code":1,"message":"wrong password"}"""
        login()
        awaitEvents()
        assertEquals(listOf("error wrong password"), events)
    }

    @Test
    fun aRequestIsDroppedWhenItsScreenIsDestroyed() {
        hold = CountDownLatch(1)
        login()
        // Waiting for the request to arrive makes sure it is in flight and held by the latch
        // before the owner is destroyed.
        received.poll(5, TimeUnit.SECONDS)
        owner.registry.currentState = Lifecycle.State.DESTROYED
        hold!!.countDown()
        // 300 ms of real time let the reply reach the client, then the main looper runs, so a
        // callback that was not dropped would already be in events.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(events.firstOrNull())
    }
}
