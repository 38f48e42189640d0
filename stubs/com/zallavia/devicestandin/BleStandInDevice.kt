// Device stand-in (stubs/, not part of the app): the collector's Bluetooth LE side, registered
// with the FastBle stand-in (com.clj.fastble.host.BleHost). Frames written to its write
// characteristic are answered from the same registers as the HTTP side (DeviceStandIn.modbus),
// the reply going out as a notification on its read characteristic.
package com.zallavia.devicestandin

import com.clj.fastble.host.BleHost
import com.clj.fastble.host.BleHostDevice

class BleStandInDevice(
    private val modbus: ModbusDevice,
    private val name: String = "ZS-BLE-0001",
    private val mac: String = "11:22:33:44:55:66"
) : BleHostDevice {

    override fun getName() = name

    override fun getMac() = mac

    override fun getServices(): Map<String, List<String>> = mapOf(SERVICE to listOf(READ, WRITE))

    override fun onWrite(serviceUuid: String, characteristicUuid: String, data: ByteArray, link: BleHostDevice.Link) {
        if (!characteristicUuid.equals(WRITE, true)) return
        val reply = modbus.answer(data, false) ?: return
        // the file-name and file-page writes of a Bluetooth upgrade (registers 0x3458, 0x34AB)
        // are taken without a reply
        val start = if (data.size > 3) ((data[2].toInt() and 0xFF) shl 8) or (data[3].toInt() and 0xFF) else -1
        if (start != 0x3458 && start != 0x34AB) link.notify(READ, reply)
    }

    fun register(): BleStandInDevice {
        BleHost.register(this)
        return this
    }

    fun unregister() = BleHost.unregister(this)

    companion object {
        // the UUIDs of com.zallavia.local.util.bluetooth.BluetoothConfig (BLE_SERVICE, *_1)
        const val SERVICE = "79d64e63-3841-445d-8e14-7f597cddf96b"
        const val READ = "79d64e65-3841-445d-8e14-7f597cddf96b"
        const val WRITE = "79d64e64-3841-445d-8e14-7f597cddf96b"
    }
}
