package com.zallavia.local

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.Parcel
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.demo.R
import com.zallavia.devicestandin.DeviceStandIn
import com.zallavia.local.service.LocalService
import com.zallavia.local.util.analysis.CollectDataUtil
import com.zallavia.local.util.device.kc541heartbeat.KC541DeviceHeartbeatTask
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.protocol.ProtocolDownloadUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.ui.selectmode.SelectModelActivity
import com.zallavia.main.ui.home.PlatformFixture
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.ui.splash.SplashActivity
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWifiInfo
import java.io.File
import java.time.Duration

/**
 * Local mode from the launcher: the app started as PlatformFixture starts it, the device stand-in
 * on loopback reached through the app's own setting (system property zallavia.local.root), and the
 * phone joined to the device's WiFi network. The host's part: LocalService, which every local
 * screen starts, is created once when first started.
 */
class LocalFixture {
    /**
     * Public so tests can use the platform's own helpers, such as toast, alongside this fixture.
     */
    val platform = PlatformFixture()
    val device = DeviceStandIn()
    /**
     * Null until a screen's start of LocalService is first seen; stop destroys it.
     */
    private var service: LocalService? = null
    /**
     * Serves only as a wait target for pausing real time. Nothing notifies it, so each wait ends
     * at its 50 ms timeout.
     */
    private val lock = Object()
    /**
     * next fills this with each screen's controller so back can move both screens through their
     * lifecycle. Screens built elsewhere, such as the splash, are not in it, and back throws for
     * them.
     */
    private val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()

    fun start(): LocalFixture {
        // local mode's collection queue is an object: a new test starts with it idle, as a new process does
        CollectDataUtil.startQueue = true
        CollectDataUtil.startCollectPointData = false
        CollectDataUtil.startSetPointData = false
        CollectDataUtil.temporaryQueueDatas = null
        CollectDataUtil.pollQueueDatas = null
        ProtocolDownloadUtil.startUpdate = false
        platform.start()
        // ProtocolUtil (an object) takes its store once, when first used: a new test's app has a store of its own (MMKV.initialize,
        // in platform.start), as a new process does; left as it was, the protocol read the first test's record and files
        // (the protocol a test's platform serves went unread)
        ProtocolUtil.mmkv = MMKV.defaultMMKV()
        device.start()
        System.setProperty("zallavia.local.root", device.url)
        System.setProperty("zallavia.local.root.https", device.url)
        val app = RuntimeEnvironment.getApplication()
        // Granting these up front lets permission checks pass without any dialog appearing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = true
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("KC_" + device.info["sn"]) })
        return this
    }

    /** The login screen's "more" > "connect to device", then [mode] (R.id.llWifi or R.id.llBluetooth); returns the screen it opens. */
    fun connect(mode: Int): Activity {
        val app = RuntimeEnvironment.getApplication()
        // Uses the launcher's intent for the package, so the splash starts as it would from the
        // home screen.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val login = next(splash, LoginActivity::class.java)
        login.findViewById<View>(R.id.iv_more_action).performClick()
        // the "more" dialog, once it shows (a busy machine can be slow to)
        var menu: View? = null
        // shown lists every dialog and whether it is showing, for the message if the wait times
        // out.
        await(shown = { ShadowDialog.getShownDialogs().map { "${it.javaClass.simpleName} showing ${it.isShowing}" } }) {
            // Takes the first row of the first showing dialog's bottom menu; while it is absent,
            // the wait keeps going.
            menu = ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { it.findViewById<RecyclerView?>(R.id.rv_bottom_menu)?.getChildAt(0) }
            menu != null
        }
        menu!!.performClick()
        val select = next(login, SelectModelActivity::class.java)
        // while the protocol update the login started runs, a mode is refused (a "please wait" dialog): the user taps again once it has ended
        select.findViewById<View>(mode).performClick()
        // Retries up to five times: each waits up to 60 s for the update to end, then taps again
        // after the debounce.
        repeat(5) {
            // peek leaves the start in place, so next below can still take it.
            if (shadowOf(select).peekNextStartedActivity() == null) {
                await(60) { !ProtocolDownloadUtil.startUpdate }
                clickAgain(select.findViewById(mode))
            }
        }
        // Fails with the model, the top screen and the last toast, which together explain a
        // refused mode.
        check(shadowOf(select).peekNextStartedActivity() != null) {
            "mode refused: model ${ModelUtil.model}, top ${ActivityUtils.getTopActivity()}, toast ${platform.toast()}"
        }
        // Activity::class.java accepts whichever screen the chosen mode opens.
        return next(select, Activity::class.java)
    }

    /** The screen [from] starts next; LocalService is created when a screen first starts it. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        // a screen started twice over (a reply taken twice) opens once: the latest start of the type counts
        await {
            // nextStartedActivity consumes each start, so the loop drains all of them.
            // Non-matching starts are dropped, and a later match overwrites an earlier one.
            generateSequence { shadowOf(from).nextStartedActivity }.forEach { started ->
                if (type.isAssignableFrom(Class.forName(started.component!!.className))) intent = started
            }
            intent != null
        }
        // Loads the class actually started, which may be a subclass of type, so the real screen is
        // built.
        val cls = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
        check(type.isAssignableFrom(cls)) { "${from.javaClass.simpleName} opened ${cls.simpleName}, not ${type.simpleName}" }
        // as the system does, the screen gets its intent through a Parcel: its extras are copies, not the starter's objects
        // (MorePointActivity's rows were the protocol's own points: a read that filled them after the rows showed went unseen)
        val parcel = Parcel.obtain()
        // setDataPosition(0) rewinds so the read begins where the write began, and the parcel is
        // recycled even if reading throws.
        val copy = try { parcel.writeParcelable(intent, 0); parcel.setDataPosition(0); parcel.readParcelable(cls.classLoader, Intent::class.java) } finally { parcel.recycle() }
        // setup runs create through resume, and the starting screen is not paused by it.
        val controller = Robolectric.buildActivity(cls, copy).setup()
        val screen = type.cast(controller.get())
        controllers[screen] = controller
        // Checked after every screen because any of them may start the service, but only the first
        // start creates it.
        startService()
        return screen
    }

    /**
     * The back key on [screen], which [under] opened: [screen] closes and [under] comes to the front again, as the
     * system moves it (paused and stopped while covered, then restarted and resumed).
     */
    fun back(under: Activity, screen: Activity) {
        screen.onBackPressed()
        idle()
        check(screen.isFinishing) { "${screen.javaClass.simpleName} stayed open" }
        // under was left resumed when screen opened, so it is first paused and stopped to reach
        // its covered state. The calls then follow the system's order: screen pauses, under
        // restarts and resumes, and screen stops and is destroyed.
        controllers.getValue(under).pause().stop()
        controllers.getValue(screen).pause()
        controllers.getValue(under).restart().resume()
        controllers.getValue(screen).stop().destroy()
        idle()
    }

    private fun startService() {
        // Takes one pending service start, or returns if none is pending.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return
        // Only create runs, so later starts are consumed without reaching the service.
        if (service == null) service = Robolectric.buildService(LocalService::class.java, intent).create().get()
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    fun await(seconds: Int = 15, shown: () -> Any? = { null }, condition: () -> Boolean) {
        // in this sandbox the clocks and Thread.sleep are the looper's: the looper's clock moves as real time passes
        var turns = seconds * 20
        var done = condition()
        while (!done && turns-- > 0) {
            // wait needs the monitor held; without synchronized it throws
            // IllegalMonitorStateException.
            synchronized(lock) { lock.wait(50) }
            // Moves the looper clock forward by the same 50 ms and runs whatever has come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done = condition()
        }
        // On timeout it throws IllegalStateException carrying shown's description.
        check(done) { "timed out: ${shown()}" }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A click on a debounced view a second time: the app's debounce (1 s) has passed. */
    fun clickAgain(view: View) {
        // 22 steps of 50 ms make 1100 ms, just over the 1 s debounce.
        repeat(22) {
            synchronized(lock) { lock.wait(50) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        view.performClick()
    }

    /** The latest dialog's view [id]. */
    fun <T : View> dialogView(id: Int): T = (ShadowDialog.getLatestDialog() as Dialog).findViewById(id)

    /** The visible texts under [view], in order. */
    fun texts(view: View): List<String> = when {
        // INVISIBLE and GONE both cut off the whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        // Any TextView, buttons included, counts as a leaf, so its own children are not searched.
        view is android.widget.TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The list row under [root] that shows [text]. */
    fun row(root: View, text: String): View {
        // Searches depth-first and returns the first view holding the text whose parent is a
        // RecyclerView; with nested lists, the outer row wins.
        if (root.parent is RecyclerView && texts(root).contains(text)) return root
        // runCatching swallows a child's NoSuchElementException so the search moves on to the next
        // child. The catch is broad, so any other exception in a branch skips that branch too.
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) runCatching { return row(root.getChildAt(i), text) }
        throw NoSuchElementException(text)
    }

    /** A PNG of the screen in target/screens/. */
    fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // The size is forced to 1080 by 1920 px whatever the sandbox display reports, so every
        // picture has the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and mkdirs does nothing if the folder
        // exists.
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun stop() {
        // as the process's end does: the KC541 heartbeat (an object's timer) stops, and the screens left open get no more events
        // (a later test's tap was undone when a heartbeat failure reached them and they closed every screen)
        KC541DeviceHeartbeatTask.stopHeartbeat()
        ActivityUtils.getActivityList().filter { EventBus.getDefault().isRegistered(it) }.forEach { EventBus.getDefault().unregister(it) }
        // onDestroy is called directly because the service was built with create alone.
        service?.onDestroy()
        device.stop()
        platform.stop()
        System.clearProperty("zallavia.local.root")
        System.clearProperty("zallavia.local.root.https")
    }
}
