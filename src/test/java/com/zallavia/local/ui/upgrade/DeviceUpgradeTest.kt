package com.zallavia.local.ui.upgrade

import com.zallavia.local.LocalDirectFixture
import com.zallavia.local.LocalDirectFixture.Companion.until
import com.zallavia.local.ui.upgrade.util.upgrade.UpgradeUtil
import com.zallavia.local.ui.upgradecollect.bean.UpgradeStep
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Upgrading the inverter behind the collector over WiFi: the file uploaded, then its status followed to the end. */
@RunWith(RobolectricTestRunner::class)
class DeviceUpgradeTest {
    private val fixture = LocalDirectFixture().start()

    @After
    fun stop() = fixture.stop()

    @Test
    fun uploadTheFileAndFollowTheUpgrade() {
        DeviceUtil.deviceBean = DeviceBean()
        val file = File.createTempFile("inverter", ".bin").apply { writeBytes(ByteArray(2000) { (it * 5).toByte() }) }
        UpgradeUtil.startUpgrade(file.path)
        until(15, 1000) { UpgradeUtil.upgradeStep == UpgradeStep.UPGRADE_END }
        assertEquals(3, DeviceUtil.deviceBean!!.status)
        assertArrayEquals(file.readBytes(), fixture.device.files[file.name])
    }
}
