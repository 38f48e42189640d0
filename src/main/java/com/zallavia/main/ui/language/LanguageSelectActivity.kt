/*
 * Lists the app languages with the saved one checked and asks for confirmation when a row is
 * tapped. On confirm it applies the language and restarts the app flow. initView reads the
 * fromLogin extra, fills the adapter and attaches the click listener. Confirming calls
 * LanUtils.setLanguageById and then jumpMain, which clears the stack and opens login or a home
 * screen chosen by role and mode.
 */
package com.zallavia.main.ui.language

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.base.BaseDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.homeagent.HomeAgentActivity
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.LanUtils
import com.zallavia.simple.SimpleMainActivity

import java.util.ArrayList

class LanguageSelectActivity : AppVmActivity<BaseVM>() {
    val rvList: RecyclerView? by lazy {
        findViewById(R.id.rv_language_use)
    }

    /**
     * True when opened from the login screen. jumpMain uses it to decide between returning to
     * login and opening a home screen.
     */
    var fromLogin: Boolean = false

    val adapter: LanguageSelectAdapter by lazy {
        LanguageSelectAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_language_select
    }

    override fun initView() {
        fromLogin = intent.getBooleanExtra("fromLogin", false)
        rvList?.adapter = adapter
        rvList?.layoutManager = LinearLayoutManager(this)

        adapter.setNewInstance(getLanguageData())

        initListener()
    }

    private fun initListener() {
        adapter.setOnItemClickListener { adapter, view, pos ->
            showLanguageSelectDialog(adapter.getItem(pos) as LanguageBean, pos)
        }
    }

    private fun showLanguageSelectDialog(item: LanguageBean, pos: Int) {
        var content = getString(R.string.个人中心_确定修改语言为x)
        // The string resource holds a [xx1] placeholder that is replaced by the chosen name, and
        // the question mark is appended afterwards.
        content = content.replace("[xx1]", item.languageName!!)
        MessageDialog.Builder(this@LanguageSelectActivity)
            .setTitle(getString(R.string.公共_温馨提示))
            .setCanceledOnTouchOutside(false)
            .setMessage(content + "?")
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    dialog?.dismiss()
                    LanUtils.setLanguageById(item.languageId)
                    jumpMain()

                }

                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                    dialog?.dismiss()
                }
            })
            .show()
    }

    override fun initData() {

    }

    internal fun jumpMain() {
        // Keeps only this activity alive, so the screen started below opens on a cleared stack,
        // and the finish call that follows leaves just that new screen.
        ActivityUtils.finishAllActivitiesExceptNewest()

        if (fromLogin) {
            startActivity(LoginActivity::class.java)
        } else {
            // Users with the user role go to the simple or full home screen depending on the
            // stored SIMPLE_MODE flag, which defaults to false. Other roles go to the agent home.
            if (LocalUserManager.isUserRole()) {
                val isSimpleMode = SPUtils.getInstance().getBoolean("SIMPLE_MODE", false)
                if (isSimpleMode) {
                    startActivity(SimpleMainActivity::class.java)
                } else {
                    startActivity(HomeActivity::class.java)
                }
            } else {
                startActivity(HomeAgentActivity::class.java)
            }
        }
        finish()

    }

    private fun getLanguageData(): ArrayList<LanguageBean> {
        val languageList = LanUtils.getLanguageList(this)
        val languageId: Int = SPUtils.getInstance().getInt("language_key", -1)
        // -1 means no language was ever saved, so the first list entry is marked as the default.
        if (languageId != -1) {
            for (i in languageList.indices) {
                if (languageList[i].languageId == languageId) {
                    languageList[i].check = true
                }
            }
        } else {
            languageList[0].check = true
        }
        return languageList
    }

}
