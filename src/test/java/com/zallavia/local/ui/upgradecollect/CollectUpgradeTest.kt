package com.zallavia.local.ui.upgradecollect

import com.zallavia.local.LocalDirectFixture
import com.zallavia.local.LocalDirectFixture.Companion.until
import com.zallavia.local.ui.upgradecollect.bean.UpgradeStep
import com.zallavia.local.ui.upgradecollect.util.CollectUpgradeUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Upgrading the collector over WiFi: the file uploaded, the progress followed to the end. */
@RunWith(RobolectricTestRunner::class)
class CollectUpgradeTest {
    private val fixture = LocalDirectFixture().start()

    @After
    fun stop() = fixture.stop()

    @Test
    fun uploadTheFileAndFollowTheUpgrade() {
        DeviceUtil.deviceBean = DeviceBean()
        val file = File.createTempFile("collector", ".bin").apply { writeBytes(ByteArray(3000) { (it * 7).toByte() }) }
        CollectUpgradeUtil.startUpgrade(file.path)
        until(20) { CollectUpgradeUtil.upgradeStep == UpgradeStep.UPGRADE_END }
        assertEquals(3, DeviceUtil.deviceBean!!.status)
        assertArrayEquals(file.readBytes(), fixture.device.files[file.name])
    }
}
