/*
 * Shows three rows for viewing the privacy agreement, viewing the user agreement, and revoking
 * agreement consent. The two viewing rows open BrowserActivity with a URL from CommonConfig and a
 * title from string resources. The revoke row opens a confirmation dialog whose revoke button asks
 * HomeVm to cancel the agreement. The result comes back through the view model's action stream:
 * waiting actions show or hide a progress dialog, and the success action logs the user out and
 * sends them to the login screen.
 */
package com.zallavia.main.ui.home.mine.usersetting

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.activity.BrowserActivity
import com.hjq.widget.layout.SettingBar
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.main.HomeAction
import com.zallavia.main.ui.home.main.HomeVm
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.ClickUtil

//用户-个人中心-用户协议
class UserAgreementActivity : AppVmActivity<HomeVm>() {
    /**
     * Each row is found with findViewById on first access, not when the activity is constructed.
     */
    val sbPrivacy: SettingBar by lazy { findViewById(R.id.sb_privacy_agreement) }
    val sbUser: SettingBar by lazy { findViewById(R.id.sb_user_agreement) }
    val sbUnbind: SettingBar by lazy { findViewById(R.id.sb_unbind_agreement) }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_agreement
    }

    override fun initView() {
        initListener()
    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(sbPrivacy){
            BrowserActivity.start(context, CommonConfig.getPrivacyAgreementUrl(), mContext.resources.getString(R.string.关于我们_隐私保护协议),false)

        }

        ClickUtil.applySingleDebouncing(sbUser){
            BrowserActivity.start(context, CommonConfig.getUserAgreementUrl(), mContext.resources.getString(R.string.关于我们_用户服务协议),false)
        }

        ClickUtil.applySingleDebouncing(sbUnbind){
            val dialog = BaseDialog.Builder<BaseDialog.Builder<*>>(context)
                .setContentView(R.layout.dialog_user_agreement)
                .setAnimStyle(AnimAction.ANIM_SCALE)
                .setWidth((ScreenUtils.getScreenWidth() * 0.75f).toInt())
            val tvContent = dialog.findViewById<AppCompatTextView>(R.id.tv_user_agreement_content)
            val tvAgree = dialog.findViewById<AppCompatTextView>(R.id.tv_user_agreement_agree)
            val tvDisagree = dialog.findViewById<AppCompatTextView>(R.id.tv_user_agreement_disagree)
            // The dialog's views are read with safe calls, so if one of these ids is missing from
            // the layout, that view is simply left unset.
            tvContent?.textSize = 16f
            tvContent?.text =  getString(R.string.解除协议授权提示)
            tvDisagree?.text = getString(R.string.解除协议)
            tvAgree?.text = getString(R.string.暂不解除)
            // This button carries the revoke label and sends the cancel request; its outcome is
            // handled in initObserver, not here.
            tvDisagree?.setOnClickListener(View.OnClickListener {
                mCurrentVM?.userAgreementCancel(lifecycleOwner, this@UserAgreementActivity)
            
            })
            // This button carries the decline-to-revoke label and only closes the dialog.
            tvAgree?.setOnClickListener { dialog.dismiss() }
            dialog.show()
        }
        
        
    }

    override fun initData() {
        initObserver()

    }
    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver { actionModel: HomeAction ->
            when (actionModel.action) {
                "startWaiting" -> showDialog()
                "stopWaiting" -> hideDialog()
                "action_user_agreement_cancel_success" -> {
                    // The local login is cleared first, then every activity except the newest is
                    // finished, the login screen starts, and this screen finishes itself.
                    LocalUserManager.exitLogin()
                    ActivityUtils.finishAllActivitiesExceptNewest(true)
                    startActivity(Intent(context, LoginActivity::class.java))
                    finish()

                }
                else -> Unit
            }
        })
    }

}
