package com.zallavia.local.ui.main.kc541

import com.hjq.demo.app.vm.vm.DataObserver

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.login.module.KC541LocalMainVm
import com.zallavia.local.ui.main.fragment.alarm.AlarmFragment
import com.zallavia.local.ui.main.fragment.monitor.MonitorFragment
import com.zallavia.local.ui.main.fragment.setting.SettingFragment
import com.zallavia.local.ui.main.kc541.adapter.TabBottomAdapter
import com.zallavia.local.ui.main.kc541.bean.TabBean
import com.zallavia.local.ui.main.kc541.bean.TabType
import com.zallavia.local.ui.main.kc541.fragment.devicelist.KC541DeviceListFragment
import com.zallavia.local.ui.main.kc541.fragment.more.KC541MoreFragment

/**
 * 本地登录首页
 */
class KC541LocalMainActivity : LocalVmActivity<KC541LocalMainVm>() {

    //页面容器
    val rlContainer by lazy { findViewById<FrameLayout>(R.id.rl_container) }

    //底部tab
    val rvBottom by lazy { findViewById<RecyclerView>(R.id.rv_bottom) }

    val fragments = arrayListOf<LocalVmFragment<*>>()
    var adapter: TabBottomAdapter? = null

    //退出提示弹窗
    var exitDialog: BaseDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_local_main_kc541
    }

    override fun initView() {
        titleBar?.leftView?.visibility = View.GONE
        initIndicator()
    }

    private fun initIndicator() {
        val tabs = arrayListOf<TabBean>()
        //监控
        if (mCurrentVM.showMonitor()) {
            tabs.add(
                TabBean(
                    TabType.MENU_MONITOR, getString(R.string.菜单_监控),
                    R.drawable.icon_tyq_control_s, R.drawable.icon_tyq_control_n
                )
            )
            fragments.add(MonitorFragment.newInstance())
        }
        //告警
        if (mCurrentVM.containAlarmPoint()) {
            tabs.add(
                TabBean(
                    TabType.MENU_ALARM, getString(R.string.菜单_告警),
                    R.drawable.icon_tyq_alarm_s, R.drawable.icon_tyq_alarm_n
                )
            )
            fragments.add(AlarmFragment.newInstance())
        }
        //设置
        if (mCurrentVM.showSetting()) {
            tabs.add(
                TabBean(
                    TabType.MENU_SETTING, getString(R.string.菜单_设置),
                    R.drawable.icon_tyq_set_s, R.drawable.icon_tyq_set_n
                )
            )
            fragments.add(SettingFragment.newInstance())
        }
        //应用
        if (mCurrentVM.showMore()) {
            tabs.add(
                TabBean(
                    TabType.MENU_APPLICATION, getString(R.string.应用_应用),
                    R.drawable.icon_tyq_apply_s, R.drawable.icon_tyq_apply_n
                )
            )
            fragments.add(KC541MoreFragment.newInstance())
        }
        //设备列表
        tabs.add(
            TabBean(
                TabType.MENU_DEVICE_LIST, getString(R.string.本地登录_设备列表),
                R.drawable.icon_tyq_shblb_s, R.drawable.icon_tyq_shblb_n
            )
        )
        // The device list tab is always added last, so tabs is never empty and fragment indexes
        // line up with tab positions.
        fragments.add(KC541DeviceListFragment.newInstance())
        adapter = TabBottomAdapter()
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Changes selectTab only; the alarm tab's select flag is left to the hasAlarm
                // observer.
                this@KC541LocalMainActivity.adapter?.selectTab = this@KC541LocalMainActivity.adapter?.getItem(position)
                this@KC541LocalMainActivity.adapter?.notifyDataSetChanged()
                switchPages(position)
            }
        })
        // Always true here, since the device list tab is added unconditionally.
        if (tabs.isNotEmpty()) {
            adapter!!.selectTab = tabs[0]
            switchPages(0)
        }
        // One grid column per tab keeps every tab in a single row.
        rvBottom?.layoutManager = GridLayoutManager(mContext, tabs.size)
        rvBottom?.adapter = adapter
        adapter!!.setNewInstance(tabs)
    }

    override fun initData() {
        //告警颜色
        mCurrentVM.hasAlarm.observe(this, DataObserver {
            this.adapter?.data?.forEachIndexed { index, tabBean ->
                if (tabBean.type == TabType.MENU_ALARM) {
                    // For the alarm tab, select carries the alarm state rather than the current
                    // selection. Returning after the first match stops the scan early.
                    tabBean.select = it!!
                    this.adapter?.notifyItemChanged(index)
                    return@DataObserver
                }
            }
        })
    }

    private fun switchPages(index: Int) {
        val ft = supportFragmentManager.beginTransaction()
        // Hides every added fragment except the target, so only one page shows in rl_container.
        for (i in fragments.indices) {
            if (i != index) {
                val fragment = fragments[i]
                if (fragment.isAdded) {
                    ft.hide(fragment)
                }
            }
        }
        val fragment = fragments[index]
        if (fragment.isAdded) {
            ft.show(fragment)
        } else {
            // The first visit adds the fragment lazily; later visits only show it.
            ft.add(R.id.rl_container, fragment)
        }

        if (fragment is MonitorFragment) {
            fragment.refreshHeadInfo()
        }

        if (fragment is SettingFragment) {
            fragment.refreshHeadInfo()
        }
        // Commits even after state is saved, which fits with onSaveInstanceState not calling
        // super.
        ft.commitAllowingStateLoss()
    }

    /**
     * Skipping super means no fragment state is saved, so fragments are not restored on
     * recreation. Without it, restored copies would sit alongside the new instances in the
     * fragments list.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        //不调用super方法
    }

    /**
     * The VM handles the event first; every fragment then gets it, including hidden or
     * not-yet-added ones.
     */
    override fun dealLocalInfo(event: LocalEventBean) {
        mCurrentVM.dealPointInfo(event)
        fragments.forEach {
            it.dealLocalInfo(event)
        }
    }

    /**
     * Back never leaves directly; leaving needs the confirmation dialog.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //主页按返回键弹退出弹框
        return if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            showExitDialog()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun showExitDialog() {
        // Builds the dialog once and reuses it, so repeated back presses do not stack dialogs.
        if (exitDialog == null) {
            exitDialog = MessageDialog.Builder(mContext)
                .setTitle(R.string.公共_温馨提示)
                .setMessage(getString(R.string.确认退出) + "?")
                .setConfirm(R.string.弹窗_确定)
                .setCancel(R.string.弹窗_取消)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setListener(object : MessageDialog.OnListener {

                    override fun onConfirm(dialog: BaseDialog?) {
                        // Logs out before finish so the session ends together with the page.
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
        // Restarts the VM queue each time the page comes back to the front.
        mCurrentVM.startQueue()
        fragments.forEach {
            if (it is AlarmFragment) {
                it.refreshAlarm()
            }
        }
    }

    override fun onDestroy() {
        // Dismisses the dialog before destruction so it does not outlive the window.
        exitDialog?.dismiss()
        super.onDestroy()
    }
}
