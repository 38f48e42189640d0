/*
 * Drives the WiFi collector's own upgrade screen under Robolectric. upgradeScreen starts the
 * fixture, points the app's local root at a port nobody listens on and logs in as engineer. It
 * then opens the collector's screen through its route and taps the upgrade tile. pick registers a
 * document picker and answers the screen's request with a chosen file, after which the tests tap
 * start and check the toasts, the result text and the bytes the device received. Because start
 * happens inside upgradeScreen, each test must call it first; @After then stops the fixture.
 */
package com.zallavia.local.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.hjq.demo.other.RouteMrg
import com.zallavia.local.LocalFixture
import com.zallavia.local.ui.login.LocalLoginActivity
import com.zallavia.local.ui.main.LocalMainActivity
import com.zallavia.local.ui.selectwifi.SelectWifiActivity
import com.zallavia.local.ui.upgradecollect.CollectUpgradeActivity
import com.zallavia.local.ui.wifimain.WifiMainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/** The WiFi collector's own upgrade: its screen's "upgrade/management" tile, a file picked, the upload and the collector's progress to the end. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollectorUpgradeScreenTest {
    private val local = LocalFixture()

    @After
    fun stop() = local.stop()

    @Test
    fun theCollectorIsUpgradedWithAChosenFile() {
        // Every test starts here; this also starts the fixture.
        val upgrade = upgradeScreen()
        // no file yet, then an empty one: refused
        upgrade.findViewById<View>(R.id.tvStartUpgrade).performClick()
        // The refusal arrives as a toast with the "choose a file" string.
        local.await { local.platform.toastShown(upgrade.getString(R.string.升级_请选择升级文件)) }
        // A zero-length file is refused before any upload, with its own toast.
        pick(upgrade, File(upgrade.filesDir, "empty.bin").apply { writeBytes(ByteArray(0)) })
        local.await { local.platform.toastShown(upgrade.getString(R.string.升级_空文件)) }
        // A 3000-byte file whose byte i is i*7 cut to a byte, written into the app's files
        // directory.
        val file = File(upgrade.filesDir, "collector.bin").apply { writeBytes(ByteArray(3000) { (it * 7).toByte() }) }
        pick(upgrade, file)
        // The picked file's name must show before start is tapped.
        shows(upgrade, "collector.bin")
        // Advances the main looper 300 ms before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        upgrade.findViewById<View>(R.id.tvStartUpgrade).performClick()
        // Success needs both the success text and "100%" on screen.
        shows(upgrade, upgrade.getString(R.string.升级_设备升级成功), "100%")
        // The device kept the upload under the file's name, byte for byte.
        assertArrayEquals(file.readBytes(), local.device.files[file.name])
        local.screenshot(upgrade, "local_collector_upgrade")
    }

    @Test
    fun aFileTheCollectorRefusesFailsTheUpgrade() {
        val upgrade = upgradeScreen()
        // the collector's last upgrade has finished (upgrade.cgi reports it done); this file is no firmware image, which it refuses
        local.device.upgradeStatus = 3
        // The same bytes as the good file but with a .txt name; only the device's status and the
        // name differ from the first test.
        pick(upgrade, File(upgrade.filesDir, "collector.txt").apply { writeBytes(ByteArray(3000) { (it * 7).toByte() }) })
        shows(upgrade, "collector.txt")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        upgrade.findViewById<View>(R.id.tvStartUpgrade).performClick()
        // The result line that the upgrade writes to when it ends.
        val result = upgrade.findViewById<TextView>(R.id.tvUpgradeResult)
        // Waits for any result text first, so the assert below reports the actual text on a
        // mismatch.
        local.await(shown = { local.texts(upgrade.window.decorView) }) { result.text.isNotEmpty() }
        assertEquals(upgrade.getString(R.string.升级_设备升级失败), result.text.toString())
    }

    /** The collector's screen from its route, then its "upgrade/management" tile. */
    private fun upgradeScreen(): CollectUpgradeActivity {
        // The fixture is started before the property below is set and before any screen opens.
        local.start()
        // an encrypted collector (the upgrade tile shows only in encryption mode): it answers on its https root alone
        System.setProperty("zallavia.local.root", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        // Only the engineer login opens the local main screen this route starts from.
        val main = logIn()
        // no screen starts the collector's screen (the WiFi login leads to LocalMainActivity): its route opens it
        RouteMrg.toWifiMain()
        // The screen the route started, taken as the next activity after the main screen.
        val collector = local.next(main, WifiMainActivity::class.java)
        // Waits until the collector's serial has loaded, so its later data has too.
        local.await { collector.findViewById<TextView>(R.id.tvSn).text.toString() == "ZS2024000001" }
        val tile = collector.findViewById<View>(R.id.llCollectUpgrade)
        // The tile is shown only once the screen knows the collector is in encryption mode;
        // tapping earlier would hit a hidden view.
        local.await { tile.visibility == View.VISIBLE }
        tile.performClick()
        // The upgrade screen the tile opens, which must show the same serial.
        val upgrade = local.next(collector, CollectUpgradeActivity::class.java)
        local.await { upgrade.findViewById<TextView>(R.id.tvSn).text.toString() == "ZS2024000001" }
        return upgrade
    }

    /** The file chosen in the phone's document picker, which the screen's "select file" opens. */
    private fun pick(upgrade: CollectUpgradeActivity, file: File) {
        // Registered on each call; addActivityIfNotPresent leaves an existing entry alone.
        val picker = ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity")
        shadowOf(upgrade.packageManager).addActivityIfNotPresent(picker)
        // The filter matches ACTION_OPEN_DOCUMENT with the openable and default categories and any
        // MIME type.
        shadowOf(upgrade.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("*/*")
        })
        // Lets the main looper run 300 ms of pending work before "select file" is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        upgrade.findViewById<View>(R.id.llSelectFile).performClick()
        local.idle()
        // The picker request the tap started.
        val pick = shadowOf(upgrade).nextStartedActivityForResult
        // Answers it as the picker would, with the file's URI; the screen then reads or refuses
        // the file.
        shadowOf(upgrade).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** "Connect to device", WiFi, the device's network, its login screen: an engineer's password opens the device's main screen. */
    private fun logIn(): LocalMainActivity {
        // The WiFi branch of "connect to device".
        val wifi = local.connect(R.id.llWifi) as SelectWifiActivity
        val current = wifi.findViewById<View>(R.id.ll_current_wifi_name)
        // The current-network row is enabled only once the network is known; tapping before that
        // does nothing.
        local.await { current.isEnabled }
        current.performClick()
        val login = local.next(wifi, LocalLoginActivity::class.java)
        // Waits until the login content is visible, i.e. the device has answered.
        local.await(shown = { local.texts(login.window.decorView) }) { login.findViewById<View>(R.id.llContent).visibility == View.VISIBLE }
        login.findViewById<View>(R.id.llEngineer).performClick()
        local.idle()
        // The engineer password typed into the input dialog.
        local.dialogView<EditText>(R.id.tv_input_message).setText("222")
        local.dialogView<View>(R.id.tv_ui_confirm).performClick()
        return local.next(login, LocalMainActivity::class.java)
    }

    /**
     * Waits until the screen's texts include every one of `texts`.
     */
    private fun shows(screen: Activity, vararg texts: String) =
        local.await(shown = { local.texts(screen.window.decorView) }) { local.texts(screen.window.decorView).containsAll(texts.toList()) }
}
