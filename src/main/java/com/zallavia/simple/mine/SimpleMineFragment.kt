/*
 * Personal page for simple mode: shows the user's name and avatar, and offers password change,
 * logout and leaving simple mode. initView wires debounced click handlers, while initData asks
 * MineVm to load person info and then observes its action stream. A successful load stores the
 * User in mUser, and loadUserInterface paints the views from it. The logout and leave-mode dialogs
 * both clear the activity stack before starting the next screen.
 */
package com.zallavia.simple.mine

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.http.glide.GlideApp
import com.hjq.demo.manager.ActivityManager
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.widget.layout.SettingBar
import com.igexin.sdk.PushManager
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.User
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.home.mine.MineAction
import com.zallavia.main.ui.home.mine.MineVm
import com.zallavia.main.ui.home.mine.ResetPasswordActivity
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.ClickUtil.applySingleDebouncing

/**
 *    desc   : 简易模式个人
 */
class SimpleMineFragment : AppVmFragment<MineVm>() {

    /**
     * Each view is looked up once, on first use, from mView. Whatever that lookup returns,
     * including null, is kept for later calls.
     */
    private val sbSimpleMode by lazy {
        mView?.findViewById<SettingBar>(R.id.sb_simple_mode)
    }
    private val sbModifyPassword by lazy {
        mView?.findViewById<SettingBar>(R.id.sb_modify_password)
    }
    private val tvQuitLogin by lazy {
        mView?.findViewById<AppCompatTextView>(R.id.tv_quit_login)
    }

    private val tvUserName by lazy {
        mView?.findViewById<AppCompatTextView>(R.id.tv_user_name)
    }

    private val ivUserHead by lazy {
        mView?.findViewById<AppCompatImageView>(R.id.iv_user_head)
    }

    /**
     * Starts as a default User and is replaced by each user delivered with
     * ACTION_LOAD_USER_INFO_SUCCESS.
     */
    var mUser:User=User()

    override fun getLayoutId(): Int {
        return R.layout.fragment_simple_mine
    }

    override fun initView() {
        initListener()
    }

    private fun initListener() {
        applySingleDebouncing(sbModifyPassword) {
            // Sample-station users get a toast instead of the reset-password screen.
            if (LocalUserManager.isSimpleUser()) {
                ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            } else {
                startActivity(Intent(context, ResetPasswordActivity::class.java))
            }
        }

        //退出登录
        applySingleDebouncing(tvQuitLogin) {
            MessageDialog.Builder(mContext)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.个人中心_退出登录提示))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : MessageDialog.OnListener {
                    // The local user is cleared first. All but the newest activity are then
                    // closed, login is opened, and this host finishes last.
                    override fun onConfirm(dialog: BaseDialog?) {
                        // 清空用户信息
                        LocalUserManager.exitLogin()
                        // 跳转到登录界面
                        ActivityUtils.finishAllActivitiesExceptNewest(true)
                        val intent = Intent(
                            attachActivity,
                            LoginActivity::class.java
                        )
                        startActivity(intent)
                        finish()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                })
                .show()
        }
        applySingleDebouncing(sbSimpleMode) {
            showToNormalModeDialog()
        }
    }

    override fun initData() {
        // The load is requested before the observer is registered, and its result comes back
        // through mCurrentVM.action.
        mCurrentVM.loadPersonInfo(lifecycleOwner)
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver<MineAction>{
            // Only these two action values are handled; any other is ignored. The casts expect a
            // String for "showToast" and a User on success, and any other payload type throws
            // ClassCastException.
            when (it.action) {
                "showToast" -> {
                    ToastUtils.showShort(it.msg as String)
                }
                MineAction.ACTION_LOAD_USER_INFO_SUCCESS -> {
                    mUser= it.msg as User
                    loadUserInterface(mUser)

                }
            }

        })
    }
    private fun loadUserInterface(user: User) {
        // With a null headerImgUrl, the avatar keeps whatever the layout shows. The load reads
        // mUser, which is the same object as user when called from the observer.
        if(user.headerImgUrl!=null){
            GlideApp.with(this)
                .load(mUser.headerImgUrl)
                .placeholder(R.drawable.img_syq_zhanweilan)
                .error(R.drawable.img_syq_zhanweilan)
                .transform(
                    MultiTransformation(
                        RoundedCorners(45)
                    )
                )
                .into(ivUserHead!!)
        }
        // The name is set only if the view was found; a null userName sets null text.
        tvUserName?.text=user.userName

    }
    // 退出简易模式的弹窗
    private fun showToNormalModeDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(getString(R.string.个人中心_退出简易模式描述))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // The mode switch happens only when a logged-in user has a customerId. The
                    // push alias is bound as "customer_alarm_" plus that id (id 42 gives
                    // "customer_alarm_42"), SIMPLE_MODE is stored as false, the stack is cleared
                    // and HomeActivity opens. Without a logged-in user or customerId, all
                    // activities are closed and login opens instead.
                    if (LocalUserManager.getLoginUser() != null && LocalUserManager.getLoginUser().customerId != null) {
                        PushManager.getInstance().bindAlias(
                            context, "customer_alarm_" + LocalUserManager.getLoginUser()
                                .customerId
                        )

                        // 退出简易模式,后面要跳转到首页
                        SPUtils.getInstance().put("SIMPLE_MODE", false)
                        // The stack is cleared before starting HomeActivity, so home opens as the
                        // only screen.
                        ActivityUtils.finishAllActivities()

                        val intent = Intent(context, HomeActivity::class.java)
                        startActivity(intent)
                    } else {
                        ActivityManager.getInstance().finishAllActivities()
                        startActivity(LoginActivity::class.java)
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()
    }
    companion object {
        /**
         * Attaches an empty Bundle; this fragment reads no arguments.
         */
        fun newInstance(): SimpleMineFragment {
            val args = Bundle()
            val fragment = SimpleMineFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
