/*
 * Shows the operation tab of the agent home screen, a set of text entries that each open one
 * management screen when tapped. initView decides from the hide-order mode whether the work-order
 * entry shows, and it attaches a debounced click to every entry. initData then hides each entry
 * whose privilege the current user lacks, so an entry that initView showed can still end up gone.
 * onResume asks a HomeAgentActivity host to check for messages. When no logged-in user id exists,
 * it closes all activities and opens login; otherwise it binds the push alias for that user.
 */
package com.zallavia.main.ui.homeagent.operation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.hjq.demo.R
import com.hjq.demo.app.AppActivity
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.manager.ActivityManager
import com.igexin.sdk.PushManager
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.homeagent.HomeAgentActivity
import com.zallavia.main.ui.homeagent.agentmanager.AgentManagerActivity
import com.zallavia.main.ui.homeagent.collectmanager.CollectManagerActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.HealthDiagnosisActivity
import com.zallavia.main.ui.homeagent.invertermanager.InverterManagerActivity
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.main.module.HomeAgentVm
import com.zallavia.main.ui.homeagent.ordermanager.OrderManagerActivity
import com.zallavia.main.ui.homeagent.stationmanager.StationManagerActivity
import com.zallavia.main.ui.homeagent.usermanager.UserManagerActivity
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.PrivilegeType
import com.zallavia.main.util.PrivilegeUtil

class OperationFragment : AppVmFragment<HomeAgentVm>() {

    /**
     * Looked up through the base fragment's findViewById, unlike the entries below, and used only
     * as the status bar spacer.
     */
    val vStatue by lazy { findViewById<View>(R.id.v_statue) }

    /**
     * Each lookup goes through the nullable mView and, being lazy, keeps its first result; if
     * mView is still null on first access, the entry stays null for good and every later ?. call
     * on it does nothing.
     */
    val tvAgentManager by lazy { mView?.findViewById<TextView>(R.id.tvAgentManager) }
    val tvUserManager by lazy { mView?.findViewById<TextView>(R.id.tvUserManager) }
    val tvStationManager by lazy { mView?.findViewById<TextView>(R.id.tvStationManager) }
    val tvInverterManager by lazy { mView?.findViewById<TextView>(R.id.tvInverterManager) }
    val tvCollectManager by lazy { mView?.findViewById<TextView>(R.id.tvCollectManager) }
    val tvWordOrderManager by lazy { mView?.findViewById<TextView>(R.id.tvWordOrderManager) }
    val tvHealthDiagnosis by lazy { mView?.findViewById<TextView>(R.id.tvHealthDiagnosis) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_operations
    }

    override fun initView() {
        // The work-order entry is the only one whose visibility also depends on the hide-order
        // mode; this sets it both ways, and the privilege check in initData can still hide it.
        if (LocalUserManager.isHideOrderMode()) {
            tvWordOrderManager?.visibility = View.GONE
        } else {
            tvWordOrderManager?.visibility = View.VISIBLE
        }
        // Passes vStatue to ImmersionBar as the status bar view, so the layout's top spacer takes
        // the status bar's height.
        ImmersionBar.setStatusBarView(
            this, *arrayOf(vStatue)
        )
        // Every entry launches its activity through the same debounced helper; a null view from
        // the lazy lookups is handed over as is.
        ClickUtil.applySingleDebouncing(tvAgentManager) {
            startActivity(AgentManagerActivity::class.java)
        }
        ClickUtil.applySingleDebouncing(tvUserManager) {
            startActivity(UserManagerActivity::class.java)
        }
        ClickUtil.applySingleDebouncing(tvStationManager) {
            startActivity(StationManagerActivity::class.java)
        }
        ClickUtil.applySingleDebouncing(tvInverterManager) {
            startActivity(InverterManagerActivity::class.java)
        }
        ClickUtil.applySingleDebouncing(tvCollectManager) {
            startActivity(CollectManagerActivity::class.java)
        }
        ClickUtil.applySingleDebouncing(tvWordOrderManager) {
            startActivity(OrderManagerActivity::class.java)
        }
        ClickUtil.applySingleDebouncing(tvHealthDiagnosis) {
            startActivity(HealthDiagnosisActivity::class.java)
        }
    }

    override fun initData() {
        // These checks only ever hide, and nothing here makes an entry visible again, so a missing
        // privilege wins over the VISIBLE set in initView.
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.compoanyManager)) {//公司管理权限
            tvAgentManager?.visibility = View.GONE
        }
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.userManager)) {//用户管理权限
            tvUserManager?.visibility = View.GONE
        }
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.stationManager)) {//电站管理权限
            tvStationManager?.visibility = View.GONE
        }
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.inverterManager)) {//设备管理权限
            tvInverterManager?.visibility = View.GONE
        }
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.collectorManager)) {//采集器管理权限
            tvCollectManager?.visibility = View.GONE
        }
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.orderManager)) {//工单管理权限
            tvWordOrderManager?.visibility = View.GONE
        }
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.health)) {//健康诊断权限
            tvHealthDiagnosis?.visibility = View.GONE
        }
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM?.action?.observe(this, DataObserver<HomeAgentAction> {

        })
    }

    override fun onResume() {
        super.onResume()
        // checkHasMessage exists only on HomeAgentActivity, so any other host skips the message
        // check.
        val activity = getAttachActivity() as AppActivity
        if (activity is HomeAgentActivity) {
            activity.checkHasMessage()
        }
        // A missing user id means there is no session: every activity is finished and login is
        // started from mContext, which must be non-null to build the Intent.
        if ((LocalUserManager.getLoginUser()?.userId == null) && mContext != null) {
            ActivityManager.getInstance().finishAllActivities()
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            // The alias joins a fixed prefix and the user id, so userId 42 gives "agent_alarm_42"
            // and pushes sent to that alias reach this device.
            PushManager.getInstance()
                .bindAlias(getContext(), "agent_alarm_" + LocalUserManager.getLoginUser()?.userId)
        }
    }

    companion object {
        // Fragment实例
        fun newInstance(): OperationFragment {
            // The arguments Bundle is left empty, so the fragment carries no parameters from its
            // creator.
            val arguments = Bundle()
            val fragment = OperationFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
