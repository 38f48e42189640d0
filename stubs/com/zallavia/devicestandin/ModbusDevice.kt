// Device stand-in (stubs/, not part of the app): the registers of a collector/inverter in memory,
// answering the Modbus frames the app sends (RTU with CRC16, or TCP with the MBAP header).
package com.zallavia.devicestandin

import java.util.concurrent.ConcurrentHashMap

class ModbusDevice {
    /** 16-bit registers, read by 03/04, written by 06/10/E0; unset ones read 0 */
    val registers = ConcurrentHashMap<Int, Int>()

    /** coils and discrete inputs, read by 01/02, written by 05 */
    val coils = ConcurrentHashMap<Int, Boolean>()

    /** slave addresses that answer */
    val addresses: MutableSet<Int> = ConcurrentHashMap.newKeySet<Int>().apply { add(1) }

    /** registers that refuse writes with exception 0x11 (no permission) until [unlockValue] is written to [unlockRegister] */
    val protectedRegisters: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    var unlockRegister = -1
    var unlockValue = -1L
    @Volatile var unlocked = false

    fun setString(start: Int, text: String, registerCount: Int) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        for (i in 0 until registerCount) {
            val hi = bytes.getOrNull(i * 2)?.toInt()?.and(0xFF) ?: 0
            val lo = bytes.getOrNull(i * 2 + 1)?.toInt()?.and(0xFF) ?: 0
            registers[start + i] = (hi shl 8) or lo
        }
    }

    fun getString(start: Int, registerCount: Int): String {
        val bytes = ByteArray(registerCount * 2) { (register(start + it / 2) shr (if (it % 2 == 0) 8 else 0)).toByte() }
        return String(bytes, Charsets.UTF_8).trimEnd('\u0000')
    }

    fun register(address: Int): Int = registers[address] ?: 0

    /** The reply to a hex frame ("01 03 ..."), as hex, or null when the device stays silent. */
    fun answerHex(hex: String, tcp: Boolean = false): String? {
        val reply = answer(fromHex(hex), tcp) ?: return null
        return reply.joinToString(" ") { String.format("%02X", it.toInt() and 0xFF) }
    }

    fun answer(frame: ByteArray, tcp: Boolean): ByteArray? {
        val pdu: ByteArray
        if (tcp) {
            if (frame.size < 8) return null
            pdu = frame.copyOfRange(6, frame.size)
        } else {
            if (frame.size < 4 || crc(frame, frame.size - 2) != u16le(frame, frame.size - 2)) return null
            pdu = frame.copyOfRange(0, frame.size - 2)
        }
        val address = pdu[0].toInt() and 0xFF
        // Broadcast address 0 gets an answer here, though a Modbus slave sends no reply to a
        // broadcast request.
        if (address != 0 && address !in addresses) return null
        val body = handle(pdu)
        return if (tcp) frame.copyOfRange(0, 4) + word(body.size) + body else body + crcBytes(body)
    }

    private fun handle(pdu: ByteArray): ByteArray {
        val func = pdu[1].toInt() and 0xFF
        val head = pdu.copyOfRange(0, 2)
        if (pdu.size < 6) return error(pdu, 3)
        val start = u16(pdu, 2)
        val count = u16(pdu, 4)
        return when (func) {
            1, 2 -> {
                val bytes = ByteArray((count + 7) / 8)
                // The quantity is never checked here, where Modbus answers exception 3 for a count
                // outside 1 to 2000.
                for (i in 0 until count) if (coils[start + i] == true) bytes[i / 8] = (bytes[i / 8].toInt() or (1 shl (i % 8))).toByte()
                head + byteArrayOf(bytes.size.toByte()) + bytes
            }
            3, 4 -> {
                if (count < 1 || count > 125) return error(pdu, 3)
                var data = ByteArray(0)
                for (i in 0 until count) data += word(register(start + i))
                head + byteArrayOf(data.size.toByte()) + data
            }
            5 -> {
                // Any value other than 0xFF00 turns the coil off here, where Modbus accepts only
                // 0xFF00 or 0x0000 and answers exception 3 to anything else.
                coils[start] = count == 0xFF00
                pdu.copyOfRange(0, 6)
            }
            6 -> write(pdu, start, intArrayOf(count)) ?: pdu.copyOfRange(0, 6)
            0x10, 0xE0 -> {
                // The byte count is ignored and values missing from a short frame are written as
                // 0, where Modbus answers exception 3 when the count or byte count is out of
                // range.
                val values = IntArray(count) { if (7 + it * 2 + 1 < pdu.size) u16(pdu, 7 + it * 2) else 0 }
                write(pdu, start, values) ?: pdu.copyOfRange(0, 6)
            }
            else -> error(pdu, 1)
        }
    }

    private fun write(pdu: ByteArray, start: Int, values: IntArray): ByteArray? {
        if (start == unlockRegister) {
            var value = 0L
            values.forEach { value = (value shl 16) or it.toLong() }
            unlocked = value == unlockValue
            if (!unlocked) return error(pdu, 0x11)
        } else if (!unlocked && values.indices.any { start + it in protectedRegisters }) {
            return error(pdu, 0x11)
        }
        values.forEachIndexed { i, v -> registers[start + i] = v and 0xFFFF }
        return null
    }

    private fun error(pdu: ByteArray, code: Int) = byteArrayOf(pdu[0], (pdu[1].toInt() or 0x80).toByte(), code.toByte())

    companion object {
        fun fromHex(hex: String): ByteArray {
            val clean = hex.replace(Regex("[^0-9A-Fa-f]"), "")
            return ByteArray(clean.length / 2) { clean.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        }

        fun crc(bytes: ByteArray, length: Int): Int {
            var crc = 0xFFFF
            for (i in 0 until length) {
                crc = crc xor (bytes[i].toInt() and 0xFF)
                repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1 }
            }
            return crc
        }

        private fun crcBytes(bytes: ByteArray): ByteArray {
            val c = crc(bytes, bytes.size)
            return byteArrayOf(c.toByte(), (c shr 8).toByte())
        }

        private fun u16(b: ByteArray, i: Int) = ((b[i].toInt() and 0xFF) shl 8) or (b[i + 1].toInt() and 0xFF)
        private fun u16le(b: ByteArray, i: Int) = (b[i].toInt() and 0xFF) or ((b[i + 1].toInt() and 0xFF) shl 8)
        private fun word(v: Int) = byteArrayOf((v shr 8).toByte(), v.toByte())
    }
}
