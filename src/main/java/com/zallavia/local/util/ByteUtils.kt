/*
 * Stateless helpers. Integers are built by shifting in one byte at a time, and the signed forms
 * differ only in keeping the first byte's sign; text uses UTF-8 unless stated, and IPv4 text
 * converts to and from its 32-bit number written in decimal.
 */
package com.zallavia.local.util

import java.math.BigInteger

/**
 * Byte and hex conversions for the device frames; multi-byte values are big-endian.
 */
object ByteUtils {

    /** Unsigned value of the bytes, e.g. {0x12, 0x34} gives 4660. */
    fun bytes2Int(bytes: ByteArray?): Int {
        // toInt keeps only the low 32 bits, so bytes beyond four lose the leading ones; null or
        // empty gives 0.
        return bytes2Long(bytes).toInt()
    }

    /** Signed value of the bytes, the first bit being the sign: {0xFF, 0xFE} gives -2. */
    fun bytes2SignedInt(bytes: ByteArray?): Int {
        return bytes2SignedLong(bytes).toInt()
    }

    fun bytes2Long(bytes: ByteArray?): Long {
        var value = 0L
        // Masking with 0xFF stops a negative byte from filling the high bits: 0xFE adds 254, not
        // -2.
        bytes?.forEach { value = (value shl 8) or (it.toLong() and 0xFF) }
        return value
    }

    fun bytes2SignedLong(bytes: ByteArray?): Long {
        if (bytes == null || bytes.isEmpty()) {
            return 0
        }
        // Only the first byte is read signed, so its sign is carried up through every later shift.
        var value = bytes[0].toLong()
        for (i in 1 until bytes.size) {
            value = (value shl 8) or (bytes[i].toLong() and 0xFF)
        }
        return value
    }

    /** IEEE 754 single from four bytes. */
    fun bytes2Float(bytes: ByteArray?): Float {
        return java.lang.Float.intBitsToFloat(bytes2Long(bytes).toInt())
    }

    fun bytes2String(bytes: ByteArray?): String {
        return String(bytes ?: ByteArray(0), Charsets.UTF_8)
    }

    /** The 8 bits of a byte, lowest first (coils are packed that way). */
    fun bytes2Inv(b: Byte): IntArray {
        // Bit i is shifted down to the lowest place, so 0x05 gives 1,0,1,0,0,0,0,0.
        return IntArray(8) { (b.toInt() shr it) and 1 }
    }

    /** Binary digits of the value, highest first, left-padded with 0 to length: (5, 8) gives "00000101". */
    fun int2Inv(value: Int, length: Int): String {
        // Longer results are not cut, and a negative value gives all 32 bits since toBinaryString
        // reads it unsigned.
        return Integer.toBinaryString(value).padStart(length, '0')
    }

    /** "01 03 0A" or "01030A" to bytes; an empty or null text gives no bytes. */
    fun hexStringToBytes(hex: String?): ByteArray {
        val clean = hex?.replace(Regex("\\s"), "") ?: ""
        // Pairs are read left to right, so an odd last digit is dropped: ABC gives the single byte
        // 0xAB; a non-hex pair throws.
        return ByteArray(clean.length / 2) { clean.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    fun bytesToHexString(bytes: ByteArray): String {
        return bytes.joinToString(" ") { String.format("%02X", it.toInt() and 0xFF) }
    }

    /** UTF-8 bytes of the text as space-separated hex: "AB" gives "41 42". */
    fun str2HexStr(str: String?): String {
        return bytesToHexString((str ?: "").toByteArray(Charsets.UTF_8))
    }

    /** Like [str2HexStr], one byte per character, keeping only ASCII characters. */
    fun str2HexStrStrict(str: String?): String {
        return bytesToHexString((str ?: "").filter { it.code < 0x80 }.toByteArray(Charsets.US_ASCII))
    }

    /** The bytes from start to the end. */
    fun subArray(bytes: ByteArray?, start: Int): ByteArray {
        if (bytes == null || start >= bytes.size) {
            return ByteArray(0)
        }
        return bytes.copyOfRange(start, bytes.size)
    }

    /** "192.168.1.1" gives "3232235777"; null when the text is not four dotted numbers. */
    fun ip2LongString(ip: String?): String? {
        val parts = ip?.trim()?.split(".") ?: return null
        if (parts.size != 4) {
            return null
        }
        var ret = BigInteger.ZERO
        for (i in parts.indices) {
            // Each part is masked to 8 bits, so 256 counts as 0; a part that is not a number gives
            // null.
            val part = parts[i].trim().toIntOrNull() ?: return null
            ret = ret.add(BigInteger.valueOf(part.toLong() and 0xFF).shiftLeft(8 * (3 - i)))
        }
        return ret.toString()
    }

    /** "3232235777" gives "192.168.1.1". */
    fun longStr2Desc(longStr: String): String {
        val value = BigInteger(longStr.trim())
        val mask = BigInteger.valueOf(255)
        return listOf(24, 16, 8, 0).joinToString(".") { value.shiftRight(it).and(mask).toString() }
    }
}
