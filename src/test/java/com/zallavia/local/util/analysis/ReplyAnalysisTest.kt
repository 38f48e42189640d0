/*
 * Feeds fixed request and reply frames straight to AnalysisDeviceSNType, with no server, and
 * checks the parsed serial and the failure tips. One case covers a good reply, one a corrupted CRC
 * and one a Modbus exception reply.
 */
package com.zallavia.local.util.analysis

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.Utils
import com.hjq.demo.R
import com.zallavia.local.util.analysis.bean.AnalysisDeviceSNType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Reply frames (worked out by hand: Modbus RTU, CRC16 low byte first) through the project's
 * analysis.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReplyAnalysisTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The same request frame goes with every reply below.
     */
    private val request = "01 04 12 D9 00 0A A4 8E" // read 10 input registers from 4825

    @Before
    fun init() = Utils.init(app)

    @Test
    fun serialNumberReply() {
        // The good reply is wrapped in a JSON object under "data", the form the pass-through
        // answers in.
        val reply = "{\"data\":\"01 04 14 49 4E 56 32 30 32 34 30 30 30 30 30 31 00 00 00 00 00 00 00 87 64\"}"
        val result = analyse { AnalysisDeviceSNType(request, reply, it) }!!
        // length is the payload byte count: 10 registers times 2 bytes gives 20.
        assertEquals(20, result.length)
        assertEquals("INV2024000001", result.data)
    }

    @Test
    fun badCrcAndExceptionRepliesFail() {
        // This bare frame differs from the good one only in its final CRC byte, so the checksum
        // check alone must reject it.
        val badCrc = analyse { AnalysisDeviceSNType(request, "01 04 14 49 4E 56 32 30 32 34 30 30 30 30 30 31 00 00 00 00 00 00 00 87 65", it) }!!
        assertFalse(badCrc.isSuccess)
        assertEquals(app.getString(R.string.采集_CRC校验失败), badCrc.failTip)
        // 0x84 is function 4 with the Modbus exception bit (0x80) set, so the analysis reports the
        // exception code's tip rather than parsing data.
        val exception = analyse { AnalysisDeviceSNType(request, "01 84 02 C2 C1", it) }!!
        assertFalse(exception.isSuccess)
        assertEquals(app.getString(R.string.采集_非法数据地址), exception.failTip)
    }
}
