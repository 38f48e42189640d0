package com.zallavia.main.ui.homeagent

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.AppConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.UpdateVersion
import com.zallavia.main.ui.home.main.HomeVm
import com.zallavia.main.ui.homeagent.main.HomeAgentFragment
import com.zallavia.main.ui.homeagent.mine.AgentMineFragment
import com.zallavia.main.ui.homeagent.monitor.MonitorFragment
import com.zallavia.main.ui.homeagent.operation.OperationFragment
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.AppMarketUtils
import com.zallavia.main.util.PrivilegeType
import com.zallavia.main.util.PrivilegeUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeAgentActivity : com.hjq.demo.app.vm.ui.AppVmActivity<HomeVm>(), com.hjq.demo.ui.adapter.NavigationAdapter.OnNavigationListener {
    var mUserRole = 0

    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }

    private val navigationView: RecyclerView? by lazy { findViewById(R.id.rv_home_navigation) }
    private var navigationAdapter: com.hjq.demo.ui.adapter.NavigationAdapter? = null
    private var pagerAdapter: com.hjq.base.FragmentPagerAdapter<Fragment>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_home_agent
    }

    override fun initView() {

    }

    override fun onResume() {
        super.onResume()

    }

    override fun initData() {
        initObserver()
        mCurrentVM.userAgreementCheck(this, this)
        mCurrentVM.hasMessage(this, mContext)
        mCurrentVM.listEmployeePrivilegeForApp(lifecycleOwner, mContext)
        // getUserConfig is started 500 ms after the other requests instead of with them.
        lifecycleScope.launch {
            delay(500)
            mCurrentVM.getUserConfig(lifecycleOwner, context)
        }
        mCurrentVM.getTimeZone(lifecycleOwner)
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                "action_check_update_success" -> {
                    // The update dialog is shown only when msg is an UpdateVersion that reports
                    // isNeedUpdate; anything else is ignored.
                    var mVersion = (it.msg as? UpdateVersion)
                    if (mVersion != null && mVersion.isNeedUpdate){
                        mCurrentVM.showUpdateDialog(mContext, mVersion)
                    }

                }

                "action_check_update_no_new_version" -> {

                }
                "action_user_agreement_check_success" -> {
                    // The announcement dialog appears only when the check result is exactly false;
                    // null or other values show nothing.
                    if (it.msg == false) {
                        mCurrentVM.showAnnouncementDialog(mContext)
                    }
                }
                "action_user_agreement_agree" -> {
                    mCurrentVM.userAgreementAgree(this, this)
                }
                "action_user_agreement_disagree" -> {
                    mCurrentVM.userAgreementCancel(this, this)
                }
                "action_user_agreement_cancel_success" -> {
                    // Declining the user agreement logs out, clears every other activity and
                    // returns to login.
                    LocalUserManager.exitLogin()
                    ActivityUtils.finishAllActivitiesExceptNewest(true)
                    startActivity(Intent(mContext, LoginActivity::class.java))
                    finish()
                }
                "startWaiting" -> {
                    showDialog(it.msg as? String)
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "showToast" -> {
                    ToastUtils.showShort(it.msg as String)
                }
            }
        })
        // Rebuild the tabs when the privileges changed or no tabs exist yet
        mCurrentVM.privilegeList.observe(this, DataObserver {
            if (it != null) {
                // Rebuilding recreates both adapters and their fragments, so it only happens on a
                // real privilege change or when no tab exists yet.
                if (mCurrentVM.checkPrivilegeChange(it) || (pagerAdapter?.count ?: 0) == 0){
                    // PrivilegeUtil must hold the new list before initPrivilegeData, which reads
                    // it for every tab decision.
                    PrivilegeUtil.setPrivileges(it)
                    initPrivilegeData()
                }
            }
        })
        // The message dot belongs to the last tab
        mCurrentVM.hasNewMessage.observe(this, DataObserver { hasNewMessage ->
            navigationAdapter?.data?.forEachIndexed { index, item ->
                if (index + 1 == navigationAdapter?.count) {
                    item.setShowDot(hasNewMessage)
                    navigationAdapter?.notifyItemChanged(index)
                }
            }
        })
    }

     fun checkHasMessage(){
        mCurrentVM.hasMessage(this, mContext)
    }



    private fun initPrivilegeData() {
        val navigationAdapter =
            com.hjq.demo.ui.adapter.NavigationAdapter(this)
        var count = 0
        if (PrivilegeUtil.hasPriviege(PrivilegeType.home)) {
            navigationAdapter.addItem(
                com.hjq.demo.ui.adapter.NavigationAdapter.MenuItem(
                    getString(R.string.首页),
                    ContextCompat.getDrawable(this, R.drawable.icon_home_agent_selector)
                )
            )
            count += 1
        }
        navigationAdapter.addItem(
            com.hjq.demo.ui.adapter.NavigationAdapter.MenuItem(
                getString(R.string.监控),
                ContextCompat.getDrawable(this, R.drawable.icon_agent_monitor_selector)
            )
        )
        count += 1
        if (PrivilegeUtil.hasPriviege(PrivilegeType.operateMaintain)) {
            navigationAdapter.addItem(
                com.hjq.demo.ui.adapter.NavigationAdapter.MenuItem(
                    getString(R.string.运维),
                    ContextCompat.getDrawable(this, R.drawable.icon_agent_operation_selector)
                )
            )
            count += 1
        }

        // The "me" tab is always last, which is why the message dot and the hasMessage refresh key
        // off the last index.
        val menuItem = com.hjq.demo.ui.adapter.NavigationAdapter.MenuItem(
            getString(R.string.我),
            ContextCompat.getDrawable(this, R.drawable.icon_agent_me_selector)
        )
        // Carries over a dot state that arrived before the tabs were rebuilt; with no value yet
        // the item keeps its default.
        mCurrentVM.hasNewMessage.value?.let {
            menuItem.setShowDot(it)
        }
        navigationAdapter.addItem(menuItem)
        count += 1
        navigationAdapter.setOnNavigationListener(this)
        // One grid column per added item, so the bar always spans exactly the visible tabs (two to
        // four).
        navigationView?.layoutManager = GridLayoutManager(mContext, count)
        navigationView?.adapter = navigationAdapter
        this.navigationAdapter = navigationAdapter

        // Fragments must be added in the same order and under the same privilege checks as the
        // navigation items above, so that tab position N shows fragment N.
        val pagerAdapter =
            com.hjq.base.FragmentPagerAdapter<Fragment>(this)
        if (PrivilegeUtil.hasPriviege(PrivilegeType.home)) {
            pagerAdapter.addFragment(HomeAgentFragment.newInstance(mUserRole))
        }
        pagerAdapter.addFragment(MonitorFragment.newInstance())

        if (PrivilegeUtil.hasPriviege(PrivilegeType.operateMaintain)) {
            pagerAdapter.addFragment(OperationFragment.newInstance())
        }

        pagerAdapter.addFragment(AgentMineFragment.newInstance())
        viewPager?.adapter = pagerAdapter
        this.pagerAdapter = pagerAdapter

        // Re-applies any requested tab now that the pager exists, since an earlier onNewIntent
        // found pagerAdapter null and did nothing.
        onNewIntent(intent)
        // The version check runs only for users without the home tab and only outside the
        // ZhongXing build; the current version is marked ignored first.
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.home) && !AppConfig.isZhongXingApp) {
            AppMarketUtils.setIgnoreVersion(AppConfig.versionName)
            mCurrentVM.checkVersion(this, mContext)
        }
    }

    override fun onNavigationItemSelected(position: Int): Boolean {
        // Selecting the first tab re-fetches privileges with the extra false flag; a changed list
        // rebuilds all tabs through the privilegeList observer.
        if (position == 0) {
            mCurrentVM.listEmployeePrivilegeForApp(lifecycleOwner, mContext,false)
        }
        viewPager?.currentItem = position
        // Opening the last tab refreshes the unread-message state that drives its dot.
        if (position == (pagerAdapter?.count ?: 0) - 1) {
            mCurrentVM.hasMessage(this, mContext)
        }
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        pagerAdapter?.let {
            // Looks up the tab by fragment class from the intent extra; an index of -1 (no extra,
            // or that tab is not built for this user's privileges) leaves the current tab
            // unchanged.
            switchFragment(it.getFragmentIndex(getSerializable<Class<out Fragment>>(INTENT_KEY_IN_FRAGMENT_CLASS)))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the visible tab index so onRestoreInstanceState can select the same page and
        // navigation item again.
        viewPager?.let { outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it.currentItem) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    private fun switchFragment(fragmentIndex: Int) {
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.currentItem = fragmentIndex
        navigationAdapter?.setSelectedPosition(fragmentIndex)
    }

    override fun onBackPressed() {
        // The first back press only shows a hint; a second one within the DoubleClickHelper window
        // sends the task to the back.
        if (!com.hjq.demo.other.DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.再按一次退出)
            return
        }
        moveTaskToBack(false)
        // Activities are finished 300 ms after the task moves back instead of at once.
        postDelayed({ com.hjq.demo.manager.ActivityManager.getInstance().finishAllActivities() }, 300)
    }

        companion object {
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
    }
}
