/*
 * Turns register reads and writes into hex command strings. The public builders lay out the
 * address, function code, start, count and data as big-endian words, and build then wraps that
 * unit as an RTU or TCP frame. Reads follow DeviceUtil.isTCP() unless told otherwise, while every
 * write builder passes false and so always gets the RTU frame with its CRC. The companion's
 * transactionId is shared by every TCP frame built.
 */
package com.zallavia.local.util

import com.zallavia.local.util.device.DeviceUtil

/**
 * Builds the Modbus frames sent to the device as space-separated upper-case hex, e.g.
 * newReadCmd(1, 3, 0, 1) gives "01 03 00 00 00 01 84 0A". RTU frames end with the CRC16 (low byte
 * first); TCP frames start with the 6-byte MBAP header and carry no CRC.
 */
class Instruct(val address: Int, val funcode: Int, val start: Int, val count: Int) {

    /**
     * Asks for a page of history records: type, first index and page size written to this
     * record-config block (start .. start + count - 1).
     */
    fun toRecordConfigCmdHexString(type: Int, index: Int, pageCount: Int): String {
        // Example: with start 100 and count 3 the three values go to registers 100..102; a larger
        // count zero-fills the registers after them.
        return newWriteCmd(address, start, start + count - 1, intArrayOf(type, index, pageCount))
    }

    /**
     * Asks for fault records (or a wave channel): the two values written to this config block.
     */
    fun toFaultRecordConfigCmdHexString(index: Int, size: Int): String {
        return newWriteCmd(address, start, start + count - 1, intArrayOf(index, size))
    }

    companion object {
        /** Java callers (the older version's Cmd) reach the builders through INSTANCE. */
        @JvmField
        val INSTANCE = this


        const val FUNC_WRITE_COIL = 0x05
        const val FUNC_WRITE_REGISTER = 0x06
        const val FUNC_WRITE_REGISTERS = 0x10
        const val FUNC_INNER_WRITE = 0xE0

        /**
         * Last TCP transaction id used. build raises it before each TCP frame, so the first frame
         * carries 1 and 65535 is followed by 0.
         */
        private var transactionId = 0

        /**
         * Reads count registers (03/04) or bits (01/02) from start.
         */
        fun newReadCmd(address: Int, funcode: Int, start: Int, count: Int, isTcp: Boolean = DeviceUtil.isTCP()): String {
            // Example: start 0x0102 and count 10 become the words 01 02 and 00 0A after the
            // address and function bytes.
            return build(byteArrayOf(address.toByte(), funcode.toByte()) + word(start) + word(count), isTcp)
        }

        /** Writes one register (06). */
        fun newWriteCmd(address: Int, register: Int, value: Int): String {
            return build(byteArrayOf(address.toByte(), FUNC_WRITE_REGISTER.toByte()) + word(register) + word(value), false)
        }

        /** Writes one coil (05): FF 00 for on, 00 00 for off. */
        fun newWriteCmd(address: Int, register: Int, on: Boolean): String {
            return build(byteArrayOf(address.toByte(), FUNC_WRITE_COIL.toByte()) + word(register) + word(if (on) 0xFF00 else 0), false)
        }

        /** Writes the value over the registers start..end, high word first. */
        fun newWriteCmd(address: Int, start: Int, end: Int, value: Long): String {
            val count = end - start + 1
            // Each register takes 16 bits of value, high part first; e.g. registers 10..11 with
            // 0x12345678 give 0x1234 then 0x5678, and bits above the range are dropped.
            return newWriteCmd(address, start, end, IntArray(count) { (value shr (16 * (count - 1 - it))).toInt() and 0xFFFF })
        }

        fun newWriteCmd(address: Int, start: Int, end: Int, value: Int): String {
            return newWriteCmd(address, start, end, value.toLong())
        }

        /** Writes the text's UTF-8 bytes over start..end, two a register, zero-padded. */
        fun newWriteCmd(address: Int, start: Int, end: Int, value: String): String {
            val bytes = value.toByteArray(Charsets.UTF_8)
            // Example: "AB" over three registers gives 0x4142, 0, 0; text longer than the range is
            // cut off.
            return newWriteCmd(address, start, end, IntArray(end - start + 1) {
                val hi = if (it * 2 < bytes.size) bytes[it * 2].toInt() and 0xFF else 0
                val lo = if (it * 2 + 1 < bytes.size) bytes[it * 2 + 1].toInt() and 0xFF else 0
                (hi shl 8) or lo
            })
        }

        /** Writes registers start..end (10); missing values are written as 0, extra ones dropped. */
        fun newWriteCmd(address: Int, start: Int, end: Int, values: IntArray?): String {
            return newWriteCmdWithFuncode(FUNC_WRITE_REGISTERS, address, start, end, values)
        }

        /** Writes registers start..end (10) with exactly the given values, no zero padding. */
        fun newWriteCmdNoZero(address: Int, start: Int, end: Int, values: IntArray?): String {
            // The register count comes from the range, while the byte count and data come from
            // values alone, so nothing is padded or cut.
            return build(writeHead(FUNC_WRITE_REGISTERS, address, start, end - start + 1, values?.size ?: 0) + words(values), false)
        }

        /** Writes internal-use registers with the inner function code E0. */
        fun newInnerWriteCmd(address: Int, start: Int, end: Int, values: IntArray?): String {
            return newWriteCmdWithFuncode(FUNC_INNER_WRITE, address, start, end, values)
        }

        /** A multi-register write of start..end with the given function code. */
        fun newWriteCmdWithFuncode(funcode: Int, address: Int, start: Int, end: Int, values: IntArray?): String {
            val count = end - start + 1
            // Example: values [5] over 0..2 gives 5, 0, 0, and a null array writes all zeros.
            val data = IntArray(count) { if (values != null && it < values.size) values[it] else 0 }
            return build(writeHead(funcode, address, start, count, count) + words(data), false)
        }

        /**
         * The ASCII text of a hex command ("01 03 ...") to the bytes it names; other characters are skipped.
         */
        fun HexCommandtoByte(data: ByteArray): ByteArray {
            // The bytes are read as US-ASCII, so any non-ASCII byte becomes a character that the
            // filter then removes.
            return ByteUtils.hexStringToBytes(String(data, Charsets.US_ASCII).replace(Regex("[^0-9A-Fa-f]"), ""))
        }

        private fun writeHead(funcode: Int, address: Int, start: Int, count: Int, valueCount: Int): ByteArray {
            // Layout: address, function, start word, count word, then one byte giving the data
            // length in bytes (two per value).
            return byteArrayOf(address.toByte(), funcode.toByte()) + word(start) + word(count) + byteArrayOf((valueCount * 2).toByte())
        }

        /**
         * Big-endian word made from the low 16 bits of value; any higher bits are lost.
         */
        private fun word(value: Int) = byteArrayOf((value shr 8).toByte(), value.toByte())

        private fun words(values: IntArray?): ByteArray {
            var bytes = ByteArray(0)
            values?.forEach { bytes += word(it) }
            return bytes
        }

        private fun build(pdu: ByteArray, isTcp: Boolean): String {
            if (isTcp) {
                transactionId = (transactionId + 1) and 0xFFFF
                // MBAP header: transaction id, protocol id 0, then the length of what follows,
                // which is the address byte plus the rest of pdu.
                return ByteUtils.bytesToHexString(word(transactionId) + word(0) + word(pdu.size) + pdu)
            }
            return ByteUtils.bytesToHexString(Crc16Utils.appendCrc16(pdu))
        }
    }
}
