/*
 * Drives the app's Bluetooth local mode end to end under Robolectric against two BLE devices
 * backed by Modbus register tables. setUp starts the fixture, grants the Bluetooth and media
 * permissions, turns on the adapter and registers both devices. The helpers walk "connect to
 * device", the scan list, the connected list and a role login to the local main screen. Each test
 * then checks what that screen shows against the registers, or checks what a device received.
 * logIn keeps the main screen in `local`, so tearDown can leave local mode before the fixture
 * stops and the devices unregister.
 */
package com.zallavia.local.ui

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.hjq.demo.app.AppActivity
import com.zallavia.devicestandin.BleStandInDevice
import com.zallavia.devicestandin.DeviceStandIn
import com.zallavia.devicestandin.ModbusDevice
import com.zallavia.local.LocalFixture
import com.zallavia.local.ui.bluetoothlist.BluetoothListActivity
import com.zallavia.local.ui.bluetoothmain.BlueToothMainActivity
import com.zallavia.local.ui.loginbluetooth.LocalLoginBluetoothActivity
import com.zallavia.local.ui.main.LocalMainActivity
import com.zallavia.local.ui.upgradebluetooth.BluetoothDeviceUpgradeActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** Local mode over Bluetooth from the login screen's "connect to device": two stand-in devices answering over the FastBle stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BluetoothScreensTest {
    /**
     * Drives the screens and the devices; started in setUp and stopped in tearDown, so every test
     * runs against a fresh fixture.
     */
    private val fixture = LocalFixture()
    /**
     * Device one, serial ZSB0000000001; its `files` map holds what an upgrade sent to it.
     */
    private lateinit var one: BleStandInDevice
    /**
     * Device two, serial ZSB0000000002; tearDown unregisters it along with one.
     */
    private lateinit var two: BleStandInDevice
    /**
     * Stays null until logIn reaches the local main screen; tearDown leaves local mode only when
     * it is set, so a test that failed earlier skips that step.
     */
    private var local: LocalMainActivity? = null

    /** Each device's registers by serial number. */
    private val registers = mutableMapOf<String, ModbusDevice>()

    /** A PCS (type 00200003, V2.0.0) with serial number [sn] and run data voltage, power, frequency, SOC. */
    private fun device(sn: String, mac: String, vararg run: Int) = BleStandInDevice(DeviceStandIn().modbus.also { registers[sn] = it }.apply {
        // Inside `apply` the receiver is the device's Modbus table, so these calls and the next
        // lines write into the device, while the outer map only received the table in `also`.
        setString(4853, "V2.0.0", 5)
        // Writes the serial number so each device reports its own, which is how logIn's row lookup
        // by serial tells the two apart.
        setString(4875, sn, 10)
        // Here `registers` resolves to the apply receiver's own table, not to this class's map.
        // Each run value goes to 100 plus its position: for device two, 4100 goes to 100, 2750 to
        // 101, 4990 to 102 and 35 to 103.
        run.forEachIndexed { i, v -> registers[100 + i] = v }
    }, "ZS-BLE-$sn", mac).register()

    /**
     * Runs before each test, in this order: fixture, permissions and the BLE feature, adapter,
     * then the two devices.
     */
    @Before
    fun setUp() {
        // Started before anything else touches the application or the Bluetooth adapter.
        fixture.start()
        // The Robolectric application whose shadow receives the permission grants below.
        val app = RuntimeEnvironment.getApplication()
        // Granted up front so the screens find Bluetooth scan/connect and media access already
        // allowed and show no runtime prompt.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Declares Bluetooth LE support on the shadow package manager; without it the app would
        // see a phone without BLE.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // Switches the default adapter on so the scan can run.
        BluetoothAdapter.getDefaultAdapter().enable()
        // Device one's run data: 2300, 1500, 5000, 80 in the order voltage, power, frequency, SOC.
        one = device("ZSB0000000001", "11:22:33:44:55:01", 2300, 1500, 5000, 80)
        // Device two's values all differ from device one's, so a screen showing the wrong device's
        // data fails the checks in scanConnectAndRunData.
        two = device("ZSB0000000002", "11:22:33:44:55:02", 4100, 2750, 4990, 35)
    }

    /**
     * Runs after each test: leave local mode if it was reached, stop the fixture, then unregister
     * both devices.
     */
    @After
    fun tearDown() {
        // the user leaves local mode (back, confirmed) while the device still answers, so no request is left half done
        local?.let {
            // Back on the local main screen opens a confirm dialog.
            it.onBackPressed()
            // Lets the dialog appear before its confirm button is looked up.
            fixture.idle()
            // Confirms leaving, which starts the app's exit requests to the device.
            fixture.dialogView<View>(R.id.tv_ui_confirm).performClick()
            // Only a monitor to wait on, so the thread sleeps in real time.
            val lock = Object()
            // Thirty rounds of 50 ms real time plus 50 ms of main looper time give about 1.5 s of
            // each, so the background writes and their main-thread callbacks both get to finish.
            repeat(30) { // a moment of real time: the app writes its requests from a background thread
                // Blocks this thread 50 ms in real time; nothing notifies the lock.
                synchronized(lock) { lock.wait(50) }
                // Advances the main looper's clock 50 ms so posted and delayed work runs alongside
                // the background thread.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
        }
        fixture.stop() // LocalService's end forgets the connections (BleManager.destroy), so the devices go quietly
        // Unregistered only after stop, so the devices stay answerable while the service ends.
        one.unregister()
        two.unregister()
    }

    /**
     * Returns the non-empty texts of the rows the list has laid out, in row order.
     */
    private fun rows(list: RecyclerView): List<String> {
        // Measured at an exact width of 1080 and at most 1920 high, so the RecyclerView makes
        // child views for the rows that fit within that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        // Layout is what makes the adapter bind rows; without it childCount stays 0.
        list.layout(0, 0, 1080, list.measuredHeight)
        // Flattens the texts of every child and drops empty strings, so a row with a serial and a
        // blank label adds only the serial.
        return (0 until list.childCount).flatMap { fixture.texts(list.getChildAt(it)) }.filter { it.isNotEmpty() }
    }

    /** The title bar's device list, the scan, a tap on the device named [name]: back on the Bluetooth screen. */
    private fun connect(main: Activity, name: String) {
        (main as AppActivity).getTitleBar()!!.rightView.performClick()
        // The device list screen the title bar's right view opens.
        val list = fixture.next(main, BluetoothListActivity::class.java)
        val devices = list.findViewById<RecyclerView>(R.id.rvDevices)
        // Waits until both devices turn up in the scan, i.e. two non-empty row texts, whichever
        // device the test connects.
        fixture.await(shown = { rows(devices) }) { rows(devices).size == 2 }
        fixture.screenshot(list, "bluetooth-list")
        fixture.clickAgain(fixture.row(devices, name)) // a moment later: the scan has gone on
        // The list closes itself once the device is connected, which brings the Bluetooth main
        // screen back.
        fixture.await(shown = { rows(devices) }) { list.isFinishing }
    }

    /** From "connect to device": the devices named connected from the list, then [sn]'s row, its login as [role] (R.id.llUser or R.id.llEngineer): the local main screen. */
    private fun logIn(sn: String, role: Int, vararg names: String): LocalMainActivity {
        // Bluetooth branch of "connect to device"; each name in `names` is then connected through
        // the list screen in turn.
        val main = fixture.connect(R.id.llBluetooth) as BlueToothMainActivity
        names.forEach { connect(main, it) }
        // A refresh so the connected list reads the connections just made.
        fixture.clickAgain(main.findViewById(R.id.ivCurrentRefresh))
        val connected = main.findViewById<RecyclerView>(R.id.rvConnected)
        // Waits until there is one row text per connected device.
        fixture.await(shown = { rows(connected) }) { rows(connected).size == names.size }
        fixture.screenshot(main, "bluetooth-main")
        // The connected rows show the advertised names without the "ZS-BLE-" prefix, in connection
        // order: "ZS-BLE-ZSB0000000001" shows as "ZSB0000000001".
        assertEquals(names.map { it.removePrefix("ZS-BLE-") }, rows(connected))
        // The row chosen by serial decides which device the rest of the login talks to.
        fixture.row(connected, sn).performClick()
        val login = fixture.next(main, LocalLoginBluetoothActivity::class.java)
        val version = login.findViewById<TextView>(R.id.tvDeviceVersion)
        // Waits for the device version text, so the login screen has heard from the device before
        // a role is picked.
        fixture.await(shown = { fixture.texts(login.window.decorView) }) { version.text.isNotEmpty() }
        fixture.screenshot(login, "bluetooth-login")
        login.findViewById<View>(role).performClick()
        // Only the engineer role asks for a password, in an input dialog; the user role goes
        // straight on.
        if (role == R.id.llEngineer) {
            fixture.idle()
            // The password this engineer login is given.
            fixture.dialogView<EditText>(R.id.tv_input_message).setText("222")
            fixture.dialogView<View>(R.id.tv_ui_confirm).performClick()
        }
        // Saved in `local` for tearDown before being returned.
        return fixture.next(login, LocalMainActivity::class.java).also { local = it }
    }

    /**
     * Waits until the screen's texts include every one of `texts`, in any order and any position.
     */
    private fun shows(activity: Activity, vararg texts: String) =
        fixture.await(shown = { fixture.texts(activity.window.decorView) }) { fixture.texts(activity.window.decorView).containsAll(texts.toList()) }

    @Test
    fun scanConnectAndRunData() {
        // Both devices are connected but only device two is opened, so the checks below tell the
        // two apart.
        val local = logIn("ZSB0000000002", R.id.llUser, "ZS-BLE-ZSB0000000001", "ZS-BLE-ZSB0000000002")
        // Device two's registers traced to the screen: voltage 4100 shows as "410.0", power 2750
        // as "2750", SOC 35 as "35".
        shows(local, "ZSB0000000002", "410.0", "2750", "35")
        fixture.screenshot(local, "bluetooth-run-data")
        // A negative check: device one's 2300 would show as "230.0".
        assertFalse(fixture.texts(local.window.decorView).contains("230.0")) // the other device's voltage
    }

    @Test
    fun settingReadBack() {
        val local = logIn("ZSB0000000001", R.id.llUser, "ZS-BLE-ZSB0000000001")
        // The settings tab on the bottom bar, found by its label.
        fixture.row(local.findViewById(R.id.rv_bottom), "设置").performClick()
        shows(local, "Active power limit")
        fixture.row(local.window.decorView, "Active power limit").performClick()
        fixture.idle()
        // The new active power limit typed into the input dialog the row opened.
        fixture.dialogView<EditText>(R.id.tv_input_message).setText("60")
        fixture.dialogView<View>(R.id.tv_ui_confirm).performClick()
        // Waits until register 302 of device one holds 60, i.e. the write reached the device
        // rather than only the screen.
        fixture.await(shown = { registers.getValue("ZSB0000000001").register(302) }) { registers.getValue("ZSB0000000001").register(302) == 60 }
        // Then the screen must read the value back and show "60".
        shows(local, "60")
        fixture.screenshot(local, "bluetooth-setting")
    }

    @Test
    fun upgradeOverBluetooth() {
        // The engineer role, whose tabs include the applications tab used below.
        val local = logIn("ZSB0000000001", R.id.llEngineer, "ZS-BLE-ZSB0000000001")
        val tabs = local.findViewById<RecyclerView>(R.id.rv_bottom)
        // The last child of the bottom bar is the applications tab.
        tabs.getChildAt(tabs.childCount - 1).performClick() // the engineer's applications tab
        shows(local, "设备升级")
        fixture.row(local.window.decorView, "设备升级").performClick()
        val upgrade = fixture.next(local, BluetoothDeviceUpgradeActivity::class.java)
        // Lets the upgrade screen finish starting before the picker is registered.
        fixture.idle()
        // the host's document picker
        val picker = ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity")
        // Registers a document picker activity with the shadow package manager so the screen's
        // open-document intent resolves.
        shadowOf(upgrade.packageManager).addActivityIfNotPresent(picker)
        // The filter matches ACTION_OPEN_DOCUMENT with the openable and default categories and any
        // MIME type.
        shadowOf(upgrade.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataType("*/*")
        })
        // "Select file" starts the picker for a result.
        upgrade.findViewById<View>(R.id.llSelectFile).performClick()
        fixture.idle()
        // A 450-byte temp file whose byte i is i*3 cut to a byte: byte 100 is 300, stored as 44.
        val file = File.createTempFile("inverter", ".bin").apply { writeBytes(ByteArray(450) { (it * 3).toByte() }) }
        // The picker intent the tap started, taken from the shadow's queue.
        val pick = shadowOf(upgrade).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        // Answers that request as the picker would: OK, with the temp file's URI as data.
        shadowOf(upgrade).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        fixture.clickAgain(upgrade.findViewById(R.id.tvStartUpgrade))
        val result = upgrade.findViewById<TextView>(R.id.tvUpgradeResult)
        // Waits, with 30 as the wait's first argument, until the result text reads the success
        // message.
        fixture.await(30, shown = { fixture.texts(upgrade.window.decorView) }) { result.text.toString() == "设备升级成功" }
        fixture.screenshot(upgrade, "bluetooth-upgrade")
        // The device stored the upload under the file's name, byte for byte equal to the file.
        assertArrayEquals(file.readBytes(), one.files[file.name])
    }
}
