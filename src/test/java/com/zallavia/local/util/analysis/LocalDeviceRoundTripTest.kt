package com.zallavia.local.util.analysis

import android.app.Application
import org.robolectric.RuntimeEnvironment
import android.bluetooth.BluetoothAdapter
import com.blankj.utilcode.util.Utils
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.hjq.demo.R
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.KalleConfig
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.base.http.converter.JsonConverter
import com.zallavia.devicestandin.BleStandInDevice
import com.zallavia.devicestandin.DeviceStandIn
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.bean.AnalysisAddress
import com.zallavia.local.util.analysis.bean.AnalysisDeviceSNType
import com.zallavia.local.util.analysis.bean.HistoryCountType
import com.zallavia.local.util.analysis.bluetooth.BluetoothCommunicationDevice
import com.zallavia.local.util.analysis.bluetooth.listener.BluetoothCommunicationListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The collector's fdbg.cgi pass-through over loopback: frames built by Instruct, sent by
 * HttpThroughUtil (HttpUtil, Kalle), answered by the device stand-in, read by the analysis; and
 * the same registers over Bluetooth (the FastBle stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalDeviceRoundTripTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance per test, so every test gets its own DeviceStandIn and
     * register map.
     */
    private val device = DeviceStandIn()

    @Before
    fun start() {
        Utils.init(app)
        // Kalle's global config is replaced on every test, so settings left by other tests do not
        // carry over.
        Kalle.setConfig(KalleConfig.newBuilder().converter(JsonConverter()).build())
        device.start()
        // Must follow device.start(), because the URL exists only once the server runs.
        System.setProperty("zallavia.local.root", device.url)
        // ModelUtil holds global state, so each test sets the model and turns encryption off
        // itself rather than relying on what an earlier test left.
        ModelUtil.model = "wifi_model"
        ModelUtil.encryptionMode = false
    }

    @After
    fun stop() {
        device.stop()
        System.clearProperty("zallavia.local.root")
    }

    /**
     * Failures are turned into a "fail …" string instead of throwing, so the analysis still gets a
     * reply, and the test fails on its assertion with the error text rather than on await's
     * ten-second timeout.
     */
    private fun send(frame: String): String? = await { done ->
        HttpThroughUtil.requestData(frame, 1, false, object : SimpleCallback<String?> {
            override fun onStart() {}
            override fun onSuccess(t: String?) = done(t)
            override fun onFail(error: String?, e: Exception?) = done("fail $error $e")
            override fun onfinish() {}
        })
    }

    @Test
    fun readSerialNumberThenChangeASettingAndReadItBack() {
        // The serial is written over the same 10 registers from 4825 that the read frame below
        // asks for with function 4.
        device.modbus.setString(4825, "INV2024000001", 10)
        val read = Instruct.newReadCmd(1, 4, 4825, 10, false)
        // send runs inside the analyse lambda, so the HTTP await completes and returns the reply
        // before the analysis bean is built, and the two awaits nest.
        assertEquals("INV2024000001", analyse { AnalysisDeviceSNType(read, send(read), it) }!!.data)

        val write = Instruct.newWriteCmd(1, 100, 1234)
        // For a write, AnalysisAddress hands back the written register address as text, here
        // "100", not the value.
        assertEquals("100", analyse { AnalysisAddress(write, send(write), it) }!!.data)
        assertEquals(1234, device.modbus.register(100))
        val readBack = Instruct.newReadCmd(1, 3, 100, 1, false)
        // Reading back uses function 3 and one register, so the parsed value must equal the 1234
        // just written.
        assertEquals(1234, analyse { HistoryCountType(readBack, send(readBack), it) }!!.data)
    }

    @Test
    fun protectedSettingRefusedUntilThePasswordIsRight() {
        // Register 100 refuses writes until register 50 holds 123456.
        device.modbus.protectedRegisters.add(100)
        device.modbus.unlockRegister = 50
        device.modbus.unlockValue = 123456
        val wrong = Instruct.newWriteCmd(1, 50, 51, 111111)
        val refused = analyse { AnalysisAddress(wrong, send(wrong), it) }!!
        assertFalse(refused.isSuccess)
        // The expected tip comes from the app's own string resource, so the check follows whatever
        // text the current resources give.
        assertEquals(app.getString(R.string.通用_提示_无权限), refused.failTip)

        val right = Instruct.newWriteCmd(1, 50, 51, 123456)
        // Accepting the right value answers with the unlock register's address, "50".
        assertEquals("50", analyse { AnalysisAddress(right, send(right), it) }!!.data)
        val write = Instruct.newWriteCmd(1, 100, 7)
        // The earlier unlock persists in the modbus map across requests, so the protected register
        // 100 now takes the write.
        assertEquals("100", analyse { AnalysisAddress(write, send(write), it) }!!.data)
    }

    @Test
    fun sameRegistersOverBluetooth() {
        // BleManager and the adapter are set up before the BLE device registers, so the connection
        // below can find it.
        BleManager.getInstance().init(app)
        BluetoothAdapter.getDefaultAdapter().enable()
        device.modbus.setString(4825, "INV2024000001", 10)
        // The Bluetooth device shares device.modbus, so it serves the same serial written above
        // without any HTTP server involved.
        val ble = BleStandInDevice(device.modbus).register()
        try {
            val comm = BluetoothCommunicationDevice(BleDevice(ble.name, ble.mac, -50))
            val read = Instruct.newReadCmd(1, 4, 4825, 10, false)
            val reply: String = await { done ->
                comm.requestDeviceInfo(object : BluetoothCommunicationListener {
                    // The read frame is written only after notification is up, so the reply cannot
                    // arrive before the listener is listening.
                    override fun notifySuccess(device: BleDevice) = comm.writeDeviceData(read)
                    override fun receivedData(device: BleDevice, receivedData: String) = done(receivedData)
                    // Every failure path calls done with a marker string, so await ends at once
                    // and the serial assertion fails, rather than waiting out the ten seconds.
                    override fun notifyFail(device: BleDevice) = done("notify failed")
                    override fun writeDataSuccess(device: BleDevice, writeData: String) {}
                    override fun writeDataFail(device: BleDevice, writeData: String, description: String?) = done("write failed")
                    override fun illegalDevice(device: BleDevice) = done("illegal device")
                    override fun communicationFailure(device: BleDevice) = done("no connection")
                })
            }
            assertEquals("INV2024000001", analyse { AnalysisDeviceSNType(read, reply, it) }!!.data)
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the BLE device
            // registered for later tests.
            ble.unregister()
        }
    }
}
