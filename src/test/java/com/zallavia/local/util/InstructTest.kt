/*
 * Checks Instruct's Modbus frame builders against hand-worked frames and the CRC16 check, together
 * with ByteUtils' conversions. RTU frames end with a CRC sent low byte first; TCP frames start
 * with an MBAP header and carry no CRC.
 */
package com.zallavia.local.util

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Frames against values worked out by hand from the Modbus rules (CRC16 0xA001, low byte first).
 */
class InstructTest {

    @Test
    fun framesCarryTheModbusCrc() {
        // Reads one register from slave 1 with function 3 at address 0; CRC 0x0A84 goes out as 84
        // 0A.
        assertEquals("01 03 00 00 00 01 84 0A", Instruct.newReadCmd(1, 3, 0, 1, false))
        assertEquals("01 06 00 01 00 03 98 0B", Instruct.newWriteCmd(1, 1, 3))
        // A coil written true carries FF 00.
        assertEquals("01 05 00 13 FF 00 7D FF", Instruct.newWriteCmd(1, 0x13, true))
        assertEquals("11 10 00 01 00 02 04 00 0A 01 02 C6 F0", Instruct.newWriteCmd(0x11, 1, 2, intArrayOf(0x0A, 0x102)))
        // a 32-bit value over two registers, high word first; missing values are zero
        assertEquals(Instruct.newWriteCmd(0x11, 1, 2, intArrayOf(1, 4464)), Instruct.newWriteCmd(0x11, 1, 2, 70000))
        // "AB" packs into one register as 0x4142; the remaining six registers are zero in both
        // frames.
        assertEquals(Instruct.newWriteCmd(1, 5, 7, intArrayOf(0x4142)), Instruct.newWriteCmd(1, 5, 7, "AB"))
    }

    @Test
    fun tcpFramesHaveTheMbapHeaderAndNoCrc() {
        val frame = Instruct.newReadCmd(1, 4, 4850, 3, true)
        // The first five characters, the transaction id, are not checked; after them come protocol
        // 0, length 6, unit 1, function 4, start 0x12F2 (4850) and count 3.
        assertEquals(" 00 00 00 06 01 04 12 F2 00 03", frame.substring(5))
    }

    @Test
    fun crcCheckAndHexBytes() {
        assertTrue(Crc16Utils.checkCrc16("01 03 04 00 01 11 70 A6 47"))
        // Spaces may fall anywhere, even inside a byte.
        assertTrue(Crc16Utils.checkCrc16("0103040001117 0A647"))
        // One changed data byte makes the check fail.
        assertFalse(Crc16Utils.checkCrc16("01 03 04 00 01 11 71 A6 47"))
        assertArrayEquals(byteArrayOf(1, 3, 0xA6.toByte()), Instruct.HexCommandtoByte("01 03 a6".toByteArray()))
        // FFFE read as signed gives -2 and read as unsigned gives 65534.
        assertEquals(-2, ByteUtils.bytes2SignedInt(byteArrayOf(0xFF.toByte(), 0xFE.toByte())))
        assertEquals(0xFFFE, ByteUtils.bytes2Int(byteArrayOf(0xFF.toByte(), 0xFE.toByte())))
        assertEquals("192.168.1.1", ByteUtils.longStr2Desc(ByteUtils.ip2LongString("192.168.1.1")!!))
    }
}
