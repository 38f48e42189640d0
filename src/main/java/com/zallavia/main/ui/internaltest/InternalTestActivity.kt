/*
 * Shows internal test settings: two rows open the local log and server configuration screens, and
 * a switch reads and writes the manufacturer authority flag in AppConfig.
 */
package com.zallavia.main.ui.internaltest

import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.other.AppConfig
import com.hjq.widget.layout.SettingBar
import com.zallavia.local.ui.locallog.LocalLogActivity
import com.zallavia.main.ui.login.LoginVm
import com.zallavia.main.ui.login.ServerConfigActivity
import com.zallavia.main.util.ClickUtil
import com.kyleduo.switchbutton.SwitchButton

class InternalTestActivity : AppVmActivity<LoginVm>() {
    val sbLocalLog: SettingBar? by lazy {
        findViewById(R.id.sb_local_log)
    }
    val sbtManufacturerAuthority: SwitchButton? by lazy {
        findViewById(R.id.sbt_manufacturer_authority)
    }
    val sbServiceConfiguration: SettingBar? by lazy {
        findViewById(R.id.sb_service_configuration)
    }

    override fun getLayoutId(): Int = R.layout.activity_internal_test

    override fun initView() {
        ClickUtil.applySingleDebouncing(sbLocalLog) {
            startActivity(LocalLogActivity::class.java)
        }

        ClickUtil.applySingleDebouncing(sbServiceConfiguration) {
            startActivity(ServerConfigActivity::class.java)
        }

        val isOpenManufacturerAuthority = AppConfig.isOpenManufacturerAuthority
        // The switch is set before its listener is attached, so showing the stored value does not
        // write it back.
        sbtManufacturerAuthority?.setChecked(isOpenManufacturerAuthority)
        // Every change is written straight to AppConfig, with no confirmation step.
        sbtManufacturerAuthority?.setOnCheckedChangeListener { buttonView, isChecked ->
            AppConfig.isOpenManufacturerAuthority = isChecked
        }
    }

    override fun initData() {
    }
}
