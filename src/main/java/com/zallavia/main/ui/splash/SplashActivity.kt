/*
 * Shows the app version, starts an update check, then routes the user to login or a home screen.
 * The activity observes its view model's action stream and reacts to it. Navigation actions start
 * the target screen and finish the splash. Update-check results call goNext(true) to move on at
 * once. The observer is registered before checkVersion runs, so actions posted by the check are
 * handled here.
 */
package com.zallavia.main.ui.splash

import android.content.Intent
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.AppConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.homeagent.HomeAgentActivity
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.simple.SimpleMainActivity

/**
 * Preference key for first launch; the splash writes false to it on every start.
 */
const val APP_FIRST_IN = "APP_FIRST_IN"

/**
 * 闪屏界面：检查新版本，然后进入登录界面或主页
 */
class SplashActivity : AppVmActivity<SplashVm>() {

    private val tvVersion: TextView by lazy { findViewById(R.id.tv_splash_version) }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
        // Prefixes the configured version name with "V ".
        tvVersion.text = "V ${AppConfig.getVersionName()}"
    }

    override fun initData() {
        mCurrentVM.mAction.observe(this, DataObserver { action ->
            when (action.action) {
                SplashAction.ACTION_GO_LOGIN -> {
                    startActivity(LoginActivity::class.java)
                    finish()
                }
                SplashAction.ACTION_GO_MAIN -> {
                    // The same home screens as after a login: agents, simple mode, customers.
                    if (LocalUserManager.getmRole() == LocalUserManager.ROLE.AGENT) {
                        startActivity(HomeAgentActivity::class.java)
                    } else if (SPUtils.getInstance().getBoolean("SIMPLE_MODE", false)) {
                        startActivity(Intent(this, SimpleMainActivity::class.java))
                    } else {
                        startActivity(HomeActivity::class.java)
                    }
                    finish()
                }
                // The login screen offers the update again; the splash goes on without waiting.
                SplashAction.ACTION_CHECK_UPDATE_SUCCESS,
                SplashAction.ACTION_CHECK_UPDATE_NO_NEW_VERSION -> mCurrentVM.goNext(true)
            }
        })
        // Cleared on every splash start, not only the first, so any later reader sees false after
        // a single launch.
        SPUtils.getInstance().put(APP_FIRST_IN, false)
        mCurrentVM.checkVersion(this, this)
    }
}
