/*
 * Computes the Modbus CRC16 over a byte range, appends it to a frame, and checks a received hex
 * frame against its two trailing bytes. appendCrc16 and checkCrc16 both call getCrc16, so all
 * three use the same byte order.
 */
package com.zallavia.local.util

/**
 * Modbus CRC16 (polynomial 0xA001, start 0xFFFF); the two CRC bytes follow the frame low byte first.
 */
object Crc16Utils {

    /**
     * Only the first length bytes are used, and length must not exceed bytes.size. With length 0
     * the result is the start value 0xFFFF.
     */
    fun getCrc16(bytes: ByteArray, length: Int = bytes.size): Int {
        var crc = 0xFFFF
        for (i in 0 until length) {
            crc = crc xor (bytes[i].toInt() and 0xFF)
            for (j in 0 until 8) {
                crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1
            }
        }
        return crc
    }

    /**
     * Frame bytes followed by their CRC, low byte first.
     */
    fun appendCrc16(bytes: ByteArray): ByteArray {
        val crc = getCrc16(bytes)
        return bytes + byteArrayOf((crc and 0xFF).toByte(), (crc shr 8 and 0xFF).toByte())
    }

    /**
     * Checks a hex frame (spaces allowed) whose last two bytes are the CRC of the bytes before them.
     */
    fun checkCrc16(hex: String?): Boolean {
        val bytes = ByteUtils.hexStringToBytes(hex)
        if (bytes.size < 3) {
            return false
        }
        val crc = getCrc16(bytes, bytes.size - 2)
        return (bytes[bytes.size - 2].toInt() and 0xFF) == (crc and 0xFF) &&
                (bytes[bytes.size - 1].toInt() and 0xFF) == (crc shr 8 and 0xFF)
    }
}
