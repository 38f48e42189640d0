package com.zallavia.local.ui.main.kc541multi

import com.hjq.demo.app.vm.vm.DataObserver

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.login.module.KC541MultiLocalMainVm
import com.zallavia.local.ui.main.fragment.alarm.AlarmFragment
import com.zallavia.local.ui.main.fragment.monitor.MonitorFragment
import com.zallavia.local.ui.main.fragment.setting.SettingFragment
import com.zallavia.local.ui.main.kc541.adapter.TabBottomAdapter
import com.zallavia.local.ui.main.kc541.bean.TabBean
import com.zallavia.local.ui.main.kc541.bean.TabType
import com.zallavia.local.ui.main.kc541.fragment.more.KC541MoreFragment
import com.zallavia.local.ui.main.kc541multi.fragment.KC541MultiDeviceListFragment

class KC541MultiLocalMainActivity : LocalVmActivity<KC541MultiLocalMainVm>() {
    val rlContainer: FrameLayout? by lazy { findViewById<FrameLayout>(R.id.rl_container) }
    val rvBottom: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_bottom) }
    var adapter: TabBottomAdapter? = null

    /**
     * Kept index-aligned with the tab list built in initIndicator: tab at position n shows
     * fragments[n], so both must be appended in the same order and under the same conditions.
     */
    val fragments = ArrayList<LocalVmFragment<*>>()

    override fun getLayoutId() = R.layout.activity_local_main_kc541

    override fun initView() {
        titleBar?.leftView?.visibility = View.GONE
        initIndicator()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initIndicator() {
        val indicators = ArrayList<TabBean>()
        indicators.add(TabBean(TabType.MENU_MONITOR, getString(R.string.菜单_监控), R.drawable.icon_tyq_control_s, R.drawable.icon_tyq_control_n))
        fragments.add(MonitorFragment.newInstance())

        if (mCurrentVM.containAlarmPoint()) {
            indicators.add(TabBean(TabType.MENU_ALARM, getString(R.string.菜单_告警), R.drawable.icon_tyq_alarm_s, R.drawable.icon_tyq_alarm_n))
            fragments.add(AlarmFragment.newInstance())
        }
        if (mCurrentVM.showSetting()) {
            indicators.add(TabBean(TabType.MENU_SETTING, getString(R.string.菜单_设置), R.drawable.icon_tyq_set_s, R.drawable.icon_tyq_set_n))
            fragments.add(SettingFragment.newInstance())
        }
        if (mCurrentVM.showMore()) {
            indicators.add(TabBean(TabType.MENU_APPLICATION, getString(R.string.应用_应用), R.drawable.icon_tyq_apply_s, R.drawable.icon_tyq_apply_n))
            fragments.add(KC541MoreFragment.newInstance())
        }
        indicators.add(TabBean(TabType.MENU_DEVICE_LIST, getString(R.string.本地登录_设备列表), R.drawable.icon_tyq_shblb_s, R.drawable.icon_tyq_shblb_n))
        fragments.add(KC541MultiDeviceListFragment.newInstance())

        adapter = TabBottomAdapter()

        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.selectTab = adapter?.getItem(position)
            adapter?.notifyDataSetChanged()
            switchPages(position)
        }
        if (indicators.isNotEmpty()) {
            adapter?.selectTab = indicators[0]
            switchPages(0)
        }
        // One grid column per tab, so every indicator shares the bottom bar width; with a
        // single-tab minimum (monitor and device list are always added) the count is at least two.
        rvBottom?.layoutManager = GridLayoutManager(mContext, indicators.size)
        rvBottom?.adapter = adapter
        adapter?.setNewInstance(indicators)
    }

    override fun initData() {
        mCurrentVM.hasAlarm.observe(this, DataObserver {
            adapter?.data?.forEachIndexed { index, tabBean ->
                if (tabBean.type == TabType.MENU_ALARM) {
                    tabBean.select = it
                    adapter?.notifyItemChanged(index)
                    // Stops after the first alarm tab; the observed value is stored as that tab's
                    // select flag, not as the current tab selection.
                    return@DataObserver
                }
            }

        })
    }

    private fun switchPages(index: Int) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        for (i in fragments.indices) {
            if (i != index) {
                val fragment = fragments[i]
                if (fragment.isAdded) {
                    transaction.hide(fragment)
                }
            }
        }
        // Index must come from the tab list; a position beyond fragments throws.
        val fragment = fragments[index]
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.rl_container, fragment)
        }
        if (fragment is MonitorFragment) {
            fragment.refreshHeadInfo()
        }
        if (fragment is SettingFragment) {
            fragment.refreshHeadInfo()
        }
        // Allows the switch to commit even after state is saved, matching the choice not to save
        // instance state at all.
        transaction.commitAllowingStateLoss()
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        mCurrentVM.dealPointInfo(event)
        // Every fragment gets each event, hidden ones included, so their data stays current when
        // shown.
        for (fragment in fragments) {
            fragment.dealLocalInfo(event)
        }
    }

    var exitDialog: BaseDialog? = null
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Acting only on ACTION_UP keeps one press from opening the dialog on both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showExitDialog() {
        // The dialog is built once and reused, so repeated back presses show the same instance.
        if (exitDialog == null) {
            exitDialog = MessageDialog.Builder(mContext)
                .setTitle(R.string.公共_温馨提示)
                .setMessage(getString(R.string.确认退出) + "?")
                .setConfirm(R.string.弹窗_确定)

                .setCancel(R.string.弹窗_取消)
                .setCancelable(false) // 设置点击空白区域和按返回键是否可以取消
                .setCanceledOnTouchOutside(false)// 设置点击对话框外部是否可以取消
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        // Logs out before finishing so leaving the screen also ends the local
                        // session.
                        exitLogin()
                        finish()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                })
                .create()
        }
        exitDialog?.show()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the viewmodel queue each time the screen returns to the foreground.
        mCurrentVM.startQueue()
        fragments.forEach {
            if (it is AlarmFragment) {
                it.refreshAlarm()
            }
        }
    }

    /**
     * Skipping super means the framework never restores fragments; otherwise restored copies would
     * sit beside the new ones created in initIndicator.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 故意不调用 super，不保存状态
    }

    override fun onDestroy() {
        // Dismissed before destroy so the dialog window does not outlive the activity.
        exitDialog?.dismiss()
        super.onDestroy()
    }
}
