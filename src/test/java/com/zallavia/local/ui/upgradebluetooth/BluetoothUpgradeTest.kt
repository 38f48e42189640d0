package com.zallavia.local.ui.upgradebluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.zallavia.devicestandin.BleStandInDevice
import com.zallavia.local.LocalDirectFixture
import com.zallavia.local.LocalDirectFixture.Companion.until
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.upgrade.util.upgrade.listener.UpgradeListener
import com.zallavia.local.ui.upgradebluetooth.util.BluetoothUpgradeUtil
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.bluetooth.bean.BleConnectDevice
import com.zallavia.local.util.bluetooth.BluetoothUtil
import com.zallavia.local.util.device.DeviceUtil
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.UUID

/** Upgrading the device over Bluetooth: the file sent page by page, then its progress read to 100. */
@RunWith(RobolectricTestRunner::class)
class BluetoothUpgradeTest {
    private val fixture = LocalDirectFixture().start()

    @After
    fun stop() = fixture.stop()

    private fun characteristic(uuid: String) = BluetoothGattCharacteristic(UUID.fromString(uuid), 0, 0)

    @Test
    fun sendTheFilePageByPage() {
        BleManager.getInstance().init(RuntimeEnvironment.getApplication())
        BluetoothAdapter.getDefaultAdapter().enable()
        val ble = BleStandInDevice(fixture.device.modbus).register()
        try {
            ModelUtil.model = "bluetooth_model"
            DeviceUtil.updateDevice(BleConnectDevice(BleDevice(ble.name, ble.mac, -50)).apply {
                readCharacteristic = characteristic(BleStandInDevice.READ)
                writeCharacteristic = characteristic(BleStandInDevice.WRITE)
            })
            BluetoothUtil.dealEventData(ServiceEventBean("bluetooth_model", arrayOf(ServiceEventBean("bluetooth_start_listening"))))
            val file = File.createTempFile("inverter", ".bin").apply { writeBytes(ByteArray(450) { (it * 3).toByte() }) }
            var result: String? = null
            BluetoothUpgradeUtil.startUpgrade(file.path, object : UpgradeListener {
                override fun upgradeSuccess() { result = "ok" }
                override fun upgradeFail(reason: String) { result = reason }
                override fun upgradeInfo(info: String) {}
                override fun sendBroadcastFrame(result: Boolean) {}
                override fun fileProgress(progress: String) {}
                override fun collectProgress(progress: String) {}
            })
            until(30, 500) { result != null }
            assertEquals("ok", result)
            assertArrayEquals(file.readBytes(), ble.files[file.name])
        } finally {
            ble.unregister()
        }
    }
}
