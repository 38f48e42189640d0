// Device stand-in (stubs/, not part of the app): the collector's Bluetooth LE side, registered
// with the FastBle stand-in (com.clj.fastble.host.BleHost). Frames written to its write
// characteristic are answered from the same registers as the HTTP side (DeviceStandIn.modbus),
// the reply going out as a notification on its read characteristic. It takes a Bluetooth upgrade:
// the file named at 0x3458, its 200-byte pages written at 0x34AB (time, size, page count, page
// number, data), the status and the page numbers received read at 0x3516, the progress at 0x3549.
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

    /** the files received by a Bluetooth upgrade */
    val files = mutableMapOf<String, ByteArray>()
    private var fileName = ""
    private val pages = sortedMapOf<Int, ByteArray>()

    override fun getServices(): Map<String, List<String>> = mapOf(SERVICE to listOf(READ, WRITE))

    override fun onWrite(serviceUuid: String, characteristicUuid: String, data: ByteArray, link: BleHostDevice.Link) {
        if (!characteristicUuid.equals(WRITE, true)) return
        val reply = modbus.answer(data, false) ?: return
        // the file-name and file-page writes of a Bluetooth upgrade (registers 0x3458, 0x34AB)
        // are taken without a reply
        val start = if (data.size > 3) ((data[2].toInt() and 0xFF) shl 8) or (data[3].toInt() and 0xFF) else -1
        if (start != 0x3458 && start != 0x34AB) link.notify(READ, reply)
        else if (reply.size > 5) upgrade(start) // not an exception reply (E0 has the high bit itself)
    }

    private fun upgrade(start: Int) {
        val r = modbus.registers
        if (start == 0x3458) {
            fileName = modbus.getString(0x3458, 64)
            pages.clear()
            r[0x3516] = 1
            for (i in 0..50) r[0x3517 + i] = 0
            return
        }
        val index = modbus.register(0x34B1)
        pages[index] = ByteArray(200) { (modbus.register(0x34B2 + it / 2) shr (if (it % 2 == 0) 8 else 0)).toByte() }
        r[0x3517 + (index - 1) % 50] = index
        if (pages.size == modbus.register(0x34B0)) {
            val size = (modbus.register(0x34AE) shl 16) or modbus.register(0x34AF)
            files[fileName] = pages.values.reduce { a, b -> a + b }.copyOf(size)
            r[0x3516] = 2
            r[0x3549] = 100
        }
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
