/*
 * Runs the agent-side "mine" page: a user header, a new-message dot and menu rows, each row
 * opening another screen or a confirm dialog. initView hides rows for some app variants and wires
 * the tap listeners. initData switches to the agent layout, subscribes to AgentMineVm LiveData for
 * toasts, user info, name, avatar and the message flag, and uses a separate MineVm to poll the
 * device-upgrade red dot. Pull-to-refresh and onResume both reload person info and message state,
 * and onResume also binds a push alias or returns the user to login. Views are found lazily from
 * mView, so they must not be touched before the fragment's view exists.
 */
package com.zallavia.main.ui.homeagent.mine

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.http.glide.GlideApp
import com.hjq.demo.manager.ActivityManager
import com.hjq.demo.other.AppConfig
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MessageDialog
import com.igexin.sdk.PushManager
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.Company
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.upgrade.RemoteDeviceUpgradeActivity
import com.zallavia.main.ui.home.message.MessageActivity
import com.zallavia.main.ui.home.mine.AboutUsActivity
import com.zallavia.main.ui.home.mine.MineAction
import com.zallavia.main.ui.home.mine.MineVm
import com.zallavia.main.ui.home.mine.usersetting.UserSettingActivity
import com.zallavia.main.ui.home.priceconfig.ElectricityPriceConfigActivity
import com.zallavia.main.ui.homeagent.HomeAgentActivity
import com.zallavia.main.ui.homeagent.mine.companyinfo.SetCompanyInfoActivity
import com.zallavia.main.ui.homeagent.mine.module.AgentMineVm
import com.zallavia.main.ui.homeagent.mine.userinfo.SetAgentUserInfoActivity
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.MyCreateOrderActivity
import com.zallavia.main.ui.homeagent.organizationmanager.OrganizationManagerActivity
import com.zallavia.main.ui.language.LanguageSelectActivity
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.PrivilegeType
import com.zallavia.main.util.PrivilegeUtil
import com.zallavia.simple.SimpleMainActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AgentMineFragment : AppVmFragment<AgentMineVm>() {

    companion object {
        /**
         * Returns a fresh fragment with no arguments; its content comes from the view models and
         * LocalUserManager, not from a Bundle.
         */
        fun newInstance(): AgentMineFragment {
            return AgentMineFragment()
        }
    }

    // 顶部背景
    val clTop by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_mine_top)!! }
    /**
     * Unlike the other views, this lookup keeps a null result, so calls on it are skipped when the
     * layout lacks the id. The others use !! and throw if mView is null on first access. Each lazy
     * caches its first lookup for the fragment's lifetime.
     */
    val refreshLayout: SmartRefreshLayout? by lazy { mView?.findViewById(R.id.refreshLayout) }

    val vMessage by lazy { mView?.findViewById<ConstraintLayout>(R.id.vMessage)!! }
    val tvMessage by lazy { mView?.findViewById<TextView>(R.id.title_tv)!! }
    /**
     * Red message dot, shown or hidden by the hasNewMessage observer in initData.
     */
    val llMsgDot by lazy { mView?.findViewById<LinearLayout>(R.id.ll_background)!! }

    val ivUserHead by lazy { mView?.findViewById<ImageView>(R.id.iv_user_head)!! }

    val tvUserName by lazy { mView?.findViewById<TextView>(R.id.tv_user_name)!! }

    val btnQuit by lazy { mView?.findViewById<AppCompatButton>(R.id.btn_mine_quit)!! }

    val llUserInfo by lazy { mView?.findViewById<ConstraintLayout>(R.id.ll_mine_user_info_d)!! }

    val rllElectrovalence by lazy { mView?.findViewById<RelativeLayout>(R.id.rll_electrovalence)!! }
    val rllDeviceUpgrade by lazy { mView?.findViewById<RelativeLayout>(R.id.rll_device_upgrade)!! }
    /**
     * Upgrade red dot, toggled only by the MineVm upgrade-task result.
     */
    val ivDeviceUpgradeDot by lazy { mView?.findViewById<ImageView>(R.id.iv_upgrade_dot)!! }
    val rllOrder by lazy { mView?.findViewById<RelativeLayout>(R.id.rll_order)!! }
    val rllLogger by lazy { mView?.findViewById<RelativeLayout>(R.id.rll_logger)!! }
    val rllOrganization by lazy { mView?.findViewById<RelativeLayout>(R.id.rll_organization)!! }
    val rllLanuage by lazy { mView?.findViewById<RelativeLayout>(R.id.rll_lanuage)!! }

    // 用户模式配置
    val clMineUserConfig by lazy { mView?.findViewById<LinearLayout>(R.id.cl_mine_user_config)!! }
    val rllElders by lazy { mView?.findViewById<RelativeLayout>(R.id.rll_elders)!! }
    val rllLanguageUser by lazy { mView?.findViewById<RelativeLayout>(R.id.rll_language_user)!! }

    // 联系电话-用户模式
    val rllContact by lazy { mView?.findViewById<RelativeLayout>(R.id.rll_contact)!! }

    // 关于
    val rllAbout by lazy { mView?.findViewById<RelativeLayout>(R.id.rll_about)!! }


    val vAbout by lazy { mView?.findViewById<View>(R.id.v_about)!! }
    val rllQuickstart by lazy { mView?.findViewById<RelativeLayout>(R.id.rll_quickstart)!! }


    val rllLoggerAgent by lazy { mView?.findViewById<RelativeLayout>(R.id.rll_logger_agent)!! }

    val clMineItemsConnect by lazy { mView?.findViewById<LinearLayout>(R.id.cl_mine_items_connect)!! }

    val tvMineSetting by lazy { mView?.findViewById<AppCompatImageView>(R.id.tv_mine_setting)!! }

    /**
     * Read by the contact row; a tap there does nothing while this is null.
     */
    var mCompany: Company? = null

    /**
     * Second view model, separate from mCurrentVM, obtained in initData and used only for the
     * upgrade red-dot query and its repeat polling.
     */
    var mineVM: MineVm? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_agent_mine
    }

    override fun initView() {
        // ImmersionBar pads the refresh layout by the status bar height so the top background sits
        // under a transparent status bar.
        ImmersionBar.setTitleBar(attachActivity, mView?.findViewById<View>(R.id.refreshLayout))
        // The Siriuspv variant hides quick start and only the about divider, keeping the about
        // row. The ZhongXing variant hides quick start and the about row. Other builds show both
        // rows.
        if (AppConfig.isSiriuspv) {
            rllQuickstart.visibility = View.GONE
            vAbout.visibility = View.GONE
        } else if (AppConfig.isZhongXingApp) {
            rllQuickstart.visibility = View.GONE
            rllAbout.visibility = View.GONE
        }
        initListener()
    }

    private fun initListener() {
        // The spinner stops only when userInfo emits (see initData), so it keeps turning until
        // loadPersonInfo posts a value.
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.hasMessage(this, mContext)
            mCurrentVM.loadPersonInfo(lifecycleOwner, mContext)
            (attachActivity as? HomeAgentActivity)?.checkHasMessage()
        }
        // applySingleDebouncing drops repeat taps inside a short window. Admins open company info
        // with companyId as a string, or a null extra if no user is loaded yet; other users open
        // their own profile.
        ClickUtils.applySingleDebouncing(llUserInfo) {
            if (mCurrentVM.isAdmin.value == true) {
                val intent = Intent(attachActivity, SetCompanyInfoActivity::class.java)
                val user = mCurrentVM.userInfo.value
                intent.putExtra("companyId", user?.companyId?.toString())
                startActivity(intent)
            } else {
                startActivity(
                    Intent(attachActivity, SetAgentUserInfoActivity::class.java)
                )
            }
        }
        ClickUtils.applySingleDebouncing(rllAbout) {
            startActivity(Intent(attachActivity, AboutUsActivity::class.java))
        }
        ClickUtils.applySingleDebouncing(rllOrder) {
            startActivity(Intent(attachActivity, MyCreateOrderActivity::class.java))
        }
        ClickUtils.applySingleDebouncing(rllContact) {
            // 弹窗咨询
            if (mCompany == null) {
                return@applySingleDebouncing
            }
            // Both a null and an empty telephone end in the toast; for example "" gives the toast,
            // while "400123" goes on to the dialog.
            if (mCompany?.telephone == null || mCompany?.telephone?.isNotEmpty() == false) {
                toast(R.string.个人中心_获取联系方式失败)
                return@applySingleDebouncing
            }

            MessageDialog.Builder(mContext)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.个人中心_确认拨打电话) + ":" + mCompany?.telephone)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call, so no call permission is needed here.
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data = Uri.parse("tel:" + mCompany?.telephone)
                        intent.data = data
                        startActivity(intent)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                }).show()
        }
        ClickUtils.applySingleDebouncing(vMessage) {
            // 跳到消息界面
            startActivity(Intent(attachActivity, MessageActivity::class.java))
        }
        ClickUtils.applySingleDebouncing(rllElectrovalence) {
            val intent = Intent(attachActivity, ElectricityPriceConfigActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        ClickUtils.applySingleDebouncing(tvMineSetting) {
            // 跳到用户设置界面
            val intent = Intent(attachActivity, UserSettingActivity::class.java)
            intent.putExtra("fromUser", false)
            startActivity(intent)
        }

        ClickUtils.applySingleDebouncing(btnQuit) {
            MessageDialog.Builder(mContext)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.个人中心_退出登录提示))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        // Order matters: local login data is cleared first. All activities except
                        // the newest are then finished, the login screen is started, and finish()
                        // closes the host, leaving login as the only screen.
                        LocalUserManager.exitLogin()
                        // 清除所有已储存的Activity
                        ActivityUtils.finishAllActivitiesExceptNewest(true)
                        // 回到登录界面
                        val intent = Intent(attachActivity, LoginActivity::class.java)
                        startActivity(intent)
                        finish()
                    }

                    override fun onCancel(dialog: BaseDialog?) {}
                }).show()
        }
        // Uses the project's ClickUtil and the base class's startActivity(Class) overload, unlike
        // the ClickUtils calls around it.
        ClickUtil.applySingleDebouncing(rllOrganization) {
            startActivity(OrganizationManagerActivity::class.java)
        }
        ClickUtils.applySingleDebouncing(rllLogger) {
            // Both logger rows, user mode and agent mode, go to the same mode-selection route.
            RouteMrg.toSelectMode()
        }
        ClickUtils.applySingleDebouncing(rllLoggerAgent) {
            RouteMrg.toSelectMode()
        }
        ClickUtils.applySingleDebouncing(rllQuickstart) {
            // The guide URL is opened through ACTION_VIEW, so an installed browser or other viewer
            // handles it rather than this app.
            val url = CommonConfig.quickGuideUrl(false)
            var intent = Intent()
            intent.action = "android.intent.action.VIEW"
            var contentUrl = Uri.parse(url)
            intent.data = contentUrl
            startActivity(intent)
        }
        ClickUtils.applySingleDebouncing(rllElders) {
            showToNormalModeDialog()
        }
        ClickUtils.applySingleDebouncing(rllLanuage) {
            startActivity(Intent(attachActivity, LanguageSelectActivity::class.java))
        }

        ClickUtils.applySingleDebouncing(rllLanuage) {
            startActivity(Intent(attachActivity, LanguageSelectActivity::class.java))
        }

        ClickUtils.applySingleDebouncing(rllDeviceUpgrade) {
            startActivity(Intent(attachActivity, RemoteDeviceUpgradeActivity::class.java))
        }
    }

    private fun showToNormalModeDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.个人中心_进入简易模式))
            .setMessage(getString(R.string.个人中心_进入简易模式描述))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // The flag is written through SPUtils' default preferences before the stack is
                    // cleared. SimpleMainActivity then becomes the only screen once this host
                    // finishes.
                    SPUtils.getInstance().put("SIMPLE_MODE", true)
                    // 清除所有已储存的Activity
                    ActivityUtils.finishAllActivitiesExceptNewest(true)
                    // 回到简易模式首页
                    val intent = Intent(mContext, SimpleMainActivity::class.java)
                    startActivity(intent)
                    finish()
                }

                override fun onCancel(dialog: BaseDialog?) {}
            }).show()
    }

    override fun initData() {
        // Must run before the privilege check: switchMode(false) makes the organization row
        // visible, and the check below then hides it when the privilege is missing. In the reverse
        // order the row would always show.
        switchMode(false)
        mineVM = getVM(MineVm::class.java)
        mineVM?.getUpgradeTaskRedDot(lifecycleOwner, mContext)
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.organizationManager)) {
            rllOrganization.visibility = View.GONE
        }
        // Shadows the inherited lifecycleOwner for the observers below, tying them to this
        // fragment. The polling call further down reaches the inherited one explicitly through
        // this@AgentMineFragment.
        val lifecycleOwner: LifecycleOwner = this
        mCurrentVM.action.observe(lifecycleOwner, DataObserver { t ->
            when (t.action) {
                "showToast" -> {
                    // msg is cast unchecked, so a non-String payload with the "showToast" action
                    // throws here.
                    val msg = t.msg as String
                    ToastUtils.showShort(msg)
                }
                else -> {}
            }
        })
        // The payload is unused; any userInfo emission only ends the pull-to-refresh animation.
        mCurrentVM.userInfo.observe(lifecycleOwner, DataObserver { t ->
            refreshLayout?.finishRefresh()
        })
        // A null name leaves the previous text in place instead of clearing it.
        mCurrentVM.userName.observe(lifecycleOwner, DataObserver { t ->
            if (t != null) {
                tvUserName.text = t
            }
        })
        // A null or empty URL shows the placeholder directly, and a failed Glide load falls back
        // to the same placeholder through error().
        mCurrentVM.headUrl.observe(lifecycleOwner, DataObserver { t ->
            if (!TextUtils.isEmpty(t)) {
                GlideApp.with(mContext)
                    .load(t)
                    .error(R.drawable.img_syq_zhanweilan)
                    .into(ivUserHead)
            } else {
                ivUserHead.setImageResource(R.drawable.img_syq_zhanweilan)
            }
        })
        mCurrentVM.hasNewMessage.observe(lifecycleOwner, DataObserver { t ->
            if (t) {
                llMsgDot.visibility = View.VISIBLE
            } else {
                llMsgDot.visibility = View.GONE
            }
        })
        mCurrentVM.hasMessage(lifecycleOwner, mContext)
        // autoRefresh(0) starts the refresh without delay, which runs the listener set in
        // initListener and so loads person info on first show.
        refreshLayout?.autoRefresh(0)
        mineVM?.let { mineVM ->
            mineVM.action?.observe(lifecycleOwner, DataObserver { action ->
                if (action.action == MineAction.ACTION_GET_UPGRADE_TASK_RED_DOT_SUCCESS) {
                    // A null or non-Boolean payload counts as "no dot" and hides the indicator.
                    val hasDot = action.msg as? Boolean
                    if (hasDot == true) {
                        ivDeviceUpgradeDot.visibility = View.VISIBLE
                    } else {
                        ivDeviceUpgradeDot.visibility = View.GONE
                    }
                    // 两秒后再次查询升级任务红点
                    lifecycleScope.launch {
                        delay(2000)
                        this@AgentMineFragment.mineVM?.getUpgradeTaskRedDot(
                            this@AgentMineFragment.lifecycleOwner,
                            mContext
                        )
                    }

                }
            })
        }
    }

    /**
     * true shows the user-mode rows (price, order, logger, contact) and hides organization and
     * language. false does the reverse and shows the connect items block. This file only calls it
     * with false.
     */
    private fun switchMode(user: Boolean) {
        if (user) {
            clMineUserConfig.visibility = View.VISIBLE

            rllElectrovalence.visibility = View.VISIBLE

            rllOrder.visibility = View.VISIBLE

            rllLogger.visibility = View.VISIBLE

            rllOrganization.visibility = View.GONE
            rllLanuage.visibility = View.GONE

            // 联系电话
            rllContact.visibility = View.VISIBLE

            clMineItemsConnect.visibility = View.GONE
        } else {
            clMineUserConfig.visibility = View.GONE

            rllElectrovalence.visibility = View.GONE

            rllOrder.visibility = View.GONE

            rllLogger.visibility = View.GONE

            rllOrganization.visibility = View.VISIBLE
            rllLanuage.visibility = View.VISIBLE

            clMineUserConfig.visibility = View.GONE
            rllContact.visibility = View.GONE


            clMineItemsConnect.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the page, so changes made in the profile or company screens
        // appear without a manual refresh.
        mCurrentVM.loadPersonInfo(lifecycleOwner, mContext)
        (attachActivity as? HomeAgentActivity)?.checkHasMessage()
        mCurrentVM.hasMessage(this, mContext)
        // With a logged-in user id, this binds the push alias "agent_alarm_" plus that id, for
        // example "agent_alarm_42", through the igexin PushManager. Otherwise every activity is
        // finished and the login screen is opened.
        if (LocalUserManager.getLoginUser()?.userId != null || mContext == null) {
            PushManager.getInstance().bindAlias(
                context,
                "agent_alarm_" + LocalUserManager.getLoginUser().userId
            )
        } else {
            ActivityManager.getInstance().finishAllActivities()
            startActivity(Intent(mContext, LoginActivity::class.java))
        }
    }

}
