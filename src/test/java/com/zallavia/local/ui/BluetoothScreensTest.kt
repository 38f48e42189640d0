package com.zallavia.local.ui

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.clj.fastble.BleManager
import com.hjq.demo.R
import com.hjq.demo.ShadowLogisticsCenter
import com.hjq.demo.app.AppActivity
import com.zallavia.devicestandin.BleStandInDevice
import com.zallavia.devicestandin.DeviceStandIn
import com.zallavia.local.LocalFixture
import com.zallavia.local.ui.bluetoothlist.BluetoothListActivity
import com.zallavia.local.ui.bluetoothmain.BlueToothMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Local mode over Bluetooth from the login screen's "connect to device": two stand-in devices answering over the FastBle stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLogisticsCenter::class], instrumentedPackages = ["com.alibaba.android.arouter.core"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BluetoothScreensTest {
    private val fixture = LocalFixture()
    private lateinit var one: BleStandInDevice
    private lateinit var two: BleStandInDevice

    /** A PCS (type 00200003, V2.0.0) with serial number [sn] and run data voltage, power, frequency, SOC. */
    private fun device(sn: String, mac: String, vararg run: Int) = BleStandInDevice(DeviceStandIn().modbus.apply {
        setString(4853, "V2.0.0", 5)
        setString(4875, sn, 10)
        run.forEachIndexed { i, v -> registers[100 + i] = v }
    }, "ZS-BLE-$sn", mac).register()

    @Before
    fun setUp() {
        fixture.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        BluetoothAdapter.getDefaultAdapter().enable()
        one = device("ZSB0000000001", "11:22:33:44:55:01", 2300, 1500, 5000, 80)
        two = device("ZSB0000000002", "11:22:33:44:55:02", 4100, 2750, 4990, 35)
    }

    @After
    fun tearDown() {
        one.unregister()
        two.unregister()
        BleManager.getInstance().destroy()
        fixture.stop()
    }

    private fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).flatMap { fixture.texts(list.getChildAt(it)) }.filter { it.isNotEmpty() }
    }

    /** The title bar's device list, the scan, a tap on the device named [name]: back on the Bluetooth screen. */
    private fun connect(main: Activity, name: String) {
        (main as AppActivity).getTitleBar()!!.rightView.performClick()
        val list = fixture.next(main, BluetoothListActivity::class.java)
        val devices = list.findViewById<RecyclerView>(R.id.rvDevices)
        fixture.await(shown = { rows(devices) }) { rows(devices).size == 2 }
        fixture.screenshot(list, "bluetooth-list")
        fixture.clickAgain(fixture.row(devices, name)) // a moment later: the scan has gone on
        fixture.await(shown = { rows(devices) }) { list.isFinishing }
    }

    @Test
    fun scanConnectAndRunData() {
        val main = fixture.connect(R.id.llBluetooth) as BlueToothMainActivity
        connect(main, "ZS-BLE-ZSB0000000001")
        connect(main, "ZS-BLE-ZSB0000000002")
        fixture.clickAgain(main.findViewById(R.id.ivCurrentRefresh))
        val connected = main.findViewById<RecyclerView>(R.id.rvConnected)
        fixture.await(shown = { rows(connected) }) { rows(connected).size == 2 }
        fixture.screenshot(main, "bluetooth-main")
        assertEquals(listOf("ZSB0000000001", "ZSB0000000002"), rows(connected))
    }
}
