/*
 * Builds a bottom tab bar whose tabs depend on what the view model and the user's role allow, and
 * pairs each tab with a page fragment at the same index. Tapping a tab marks it selected and swaps
 * the visible fragment inside one transaction that hides the others. The alarm flag from the view
 * model is written onto the alarm tab. Local events go first to the view model and then to every
 * fragment. Back presses are caught and open an exit confirmation dialog instead.
 */
package com.zallavia.local.ui.main

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.login.module.LocalMainVm
import com.zallavia.local.ui.main.fragment.alarm.AlarmFragment
import com.zallavia.local.ui.main.fragment.history.HistoryFragment
import com.zallavia.local.ui.main.fragment.monitor.MonitorFragment
import com.zallavia.local.ui.main.fragment.more.MoreFragment
import com.zallavia.local.ui.main.fragment.setting.SettingFragment
import com.zallavia.local.ui.main.kc541.adapter.TabBottomAdapter
import com.zallavia.local.ui.main.kc541.bean.TabBean
import com.zallavia.local.ui.main.kc541.bean.TabType
import com.zallavia.local.util.role.RoleUtil

@Route(path = RouteMrg.LOCAL_MAIN)
class LocalMainActivity : LocalVmActivity<LocalMainVm>() {
    val rlContainer: FrameLayout by lazy { findViewById(R.id.rl_container) }
    val rvBottom: RecyclerView? by lazy { findViewById(R.id.rv_bottom) }

    var adapter: TabBottomAdapter? = null

    var exitDialog: BaseDialog? = null

    /**
     * Kept parallel to the adapter's tab list: each branch in initIndicator adds one tab and one
     * fragment together, so tab position i always maps to fragments[i], which switchPages relies
     * on.
     */
    val fragments = ArrayList<LocalVmFragment<*>>()

    override fun getLayoutId(): Int = R.layout.activity_local_main

    override fun initView() {
        titleBar?.leftView?.visibility = View.GONE
        initIndicator()
    }

    private fun initIndicator() {
        val tabBeans = mutableListOf<TabBean>()
        // The order of these checks fixes the left-to-right tab order and the fragment indexes.
        if (mCurrentVM.showMonitor()) {
            tabBeans.add(
                TabBean(
                TabType.MENU_MONITOR,
                getString(R.string.菜单_监控),
                R.drawable.icon_tyq_control_s,
                R.drawable.icon_tyq_control_n
            ))
            fragments.add(MonitorFragment.newInstance())
        }
        if (mCurrentVM.showAlarm()) {
            tabBeans.add(TabBean(
                TabType.MENU_ALARM,
                getString(R.string.菜单_告警),
                R.drawable.icon_tyq_alarm_s,
                R.drawable.icon_tyq_alarm_n,
            ))
            // True only when alarm is the first tab; for example, with monitor hidden the list
            // holds one tab after this add, so the flag is true.
            fragments.add(AlarmFragment.newInstance(tabBeans.size == 1))
        }
        if (mCurrentVM.showSetting()) {
            tabBeans.add(TabBean(
                TabType.MENU_SETTING,
                getString(R.string.菜单_设置),
                R.drawable.icon_tyq_set_s,
                R.drawable.icon_tyq_set_n,
            ))
            fragments.add(SettingFragment.newInstance())
        }
        if (mCurrentVM.containHistoryPoint()) {
            tabBeans.add(TabBean(
                TabType.MENU_HISTORY,
                getString(R.string.菜单_历史),
                R.drawable.icon_tyq_history_s,
                R.drawable.icon_tyq_history_n
            ))
            fragments.add(HistoryFragment.newInstance())
        }
        // The More tab needs both a non-user role and the view model's permission.
        if(!RoleUtil.isUser() && mCurrentVM.showMore()){
            tabBeans.add(TabBean(
                TabType.MENU_APPLICATION,
                getString(R.string.应用_应用),
                R.drawable.icon_tyq_apply_s,
                R.drawable.icon_tyq_apply_n,
            ))
            fragments.add(MoreFragment.newInstance())
        }

        adapter = TabBottomAdapter().apply {
            // Sets the clicked item as selected and redraws every row, so both the old and the new
            // selection change, then shows the fragment at that same position.
            setOnItemClickListener { _, _, position ->
                adapter?.apply{
                    selectTab = getItem(position)
                }
                adapter?.notifyDataSetChanged()
                switchPages(position)
            }
        }
        // With no tabs nothing is shown, because switchPages(0) would index an empty fragment
        // list.
        if(tabBeans.isNotEmpty()){
            adapter?.selectTab = tabBeans[0]
            switchPages(0)
        }
        // One grid column per tab, and at least one, lays the bar out in a single row.
        rvBottom?.layoutManager = GridLayoutManager(mContext, tabBeans.size.coerceAtLeast(1))
        rvBottom?.adapter = adapter
        adapter?.setNewInstance(tabBeans)
    }

    override fun initData() {
        // On each value, finds the first alarm tab, sets its select flag to the value, redraws
        // only that row, and leaves the loop early through the labelled return.
        mCurrentVM.hasAlarm.observe(this, DataObserver { hasAlarm ->
            adapter?.data?.let {
                it.forEachIndexed { index, tabBean ->
                    if (tabBean.type == TabType.MENU_ALARM) {
                        tabBean.select = hasAlarm
                        adapter?.notifyItemChanged(index)
                        return@DataObserver
                    }
                }
            }
        })
    }

    /**
     * Index must lie within fragments. A fragment is added to rl_container only the first time it
     * is shown; after that it is only hidden or shown, so its views and state are kept between
     * switches.
     */
    private fun switchPages(index: Int) {
        supportFragmentManager.beginTransaction().run {
            for (i in  0 until fragments.size) {
                if(i != index){
                    val fragment = fragments[i]
                    if (fragment.isAdded) hide(fragment)
                }
            }
            val fragment = fragments[index]
            if (fragment.isAdded) {
                show(fragment)
            } else {
                add(R.id.rl_container, fragment)
            }

            // Monitor and setting pages refresh their header each time they become visible, even
            // if already added.
            when (fragment) {
                is MonitorFragment -> {
                    fragment.refreshHeadInfo()
                }
                is SettingFragment -> {
                    fragment.refreshHeadInfo()
                }
                else -> {}
            }
            // Commits even after the activity state is saved; onSaveInstanceState below saves
            // nothing, so no fragment state is restored later.
            commitAllowingStateLoss()
        }
    }

    //不保存状态，防止Activity被系统回收时导致Fragment重叠显示的问题
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {}

    /**
     * Hidden fragments and fragments that were never shown also receive every event.
     */
    override fun dealLocalInfo(event: LocalEventBean) {
        mCurrentVM.dealPointInfo(event)
        fragments.forEach {
            it.dealLocalInfo(event)
        }
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Only a back key with ACTION_UP is consumed here; every other key goes to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 将这个事件拦截，不返还给系统
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    private fun showExitDialog(){
        // The dialog is built once on the first back press and reused afterwards.
        if(exitDialog == null){
            // Back presses and outside touches do not close it, so only its buttons do; its width
            // is the screen width minus dp_48.
            exitDialog = MessageDialog.Builder(mContext)
                .setTitle(R.string.公共_温馨提示)
                .setMessage(getString(R.string.确认退出) + "?")
                .setConfirm(R.string.弹窗_确定)
                .setCancel(R.string.弹窗_取消)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setListener(object : MessageDialog.OnListener{
                    // Logs out, closes this activity, and also finishes any other
                    // LocalMainActivity instances still on the stack.
                    override fun onConfirm(dialog: BaseDialog?) {
                        exitLogin()
                        finish()
                        ActivityUtils.finishActivity(LocalMainActivity::class.java)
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
        // The queue is started again on every resume, not only on the first launch.
        mCurrentVM.startQueue()
    }

    override fun onDestroy() {
        // Dismissed before the activity is torn down so the dialog window does not outlive it.
        exitDialog?.dismiss()
        super.onDestroy()
    }
}
