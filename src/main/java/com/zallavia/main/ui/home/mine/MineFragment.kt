package com.zallavia.main.ui.home.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.http.glide.GlideApp
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.widget.layout.SettingBar
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.User
import com.zallavia.main.ui.home.message.MessageActivity
import com.zallavia.main.ui.home.mine.usersetting.UserSettingActivity
import com.zallavia.main.ui.home.priceconfig.ElectricityPriceConfigActivity
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.ClickUtil.applySingleDebouncing
import com.zallavia.simple.SimpleMainActivity

// 精简模式
const val SIMPLE_MODE = "SIMPLE_MODE"

/**
 *    desc   : 我的（用户）：the user's name and picture, the unread-message dot, and the rows to the
 *    personal info, messages, electricity prices, settings, about, simple mode and log-out.
 */
class MineFragment : AppVmFragment<MineVm>() {

    companion object {
        fun newInstance(role: Int): MineFragment {
            val fragment = MineFragment()
            fragment.arguments = Bundle().apply { putInt("role", role) }
            return fragment
        }
    }

    private val ivUserHead by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_user_head) }
    private val tvUserName by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_user_name) }
    private val vMsgDot by lazy { mView?.findViewById<View>(R.id.v_mine_msg_dot) }
    private val sbUserInfo by lazy { mView?.findViewById<SettingBar>(R.id.sb_mine_user_info) }
    private val sbMessage by lazy { mView?.findViewById<SettingBar>(R.id.sb_mine_message) }
    private val sbPrice by lazy { mView?.findViewById<SettingBar>(R.id.sb_mine_price) }
    private val sbSetting by lazy { mView?.findViewById<SettingBar>(R.id.sb_mine_setting) }
    private val sbAbout by lazy { mView?.findViewById<SettingBar>(R.id.sb_mine_about) }
    private val sbSimpleMode by lazy { mView?.findViewById<SettingBar>(R.id.sb_simple_mode) }
    private val tvQuitLogin by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_quit_login) }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initView() {
        applySingleDebouncing(sbUserInfo) { startActivity(Intent(context, SetUserInfoActivity::class.java)) }
        applySingleDebouncing(sbMessage) { startActivity(Intent(context, MessageActivity::class.java)) }
        applySingleDebouncing(sbPrice) {
            // type 1: the user's own prices
            startActivity(Intent(context, ElectricityPriceConfigActivity::class.java).putExtra("type", 1))
        }
        applySingleDebouncing(sbSetting) { startActivity(Intent(context, UserSettingActivity::class.java)) }
        applySingleDebouncing(sbAbout) { startActivity(Intent(context, AboutUsActivity::class.java)) }
        applySingleDebouncing(sbSimpleMode) {
            confirm(R.string.个人中心_进入简易模式描述) {
                SPUtils.getInstance().put(SIMPLE_MODE, true)
                ActivityUtils.finishAllActivitiesExceptNewest(true)
                startActivity(Intent(context, SimpleMainActivity::class.java))
                finish()
            }
        }
        applySingleDebouncing(tvQuitLogin) {
            confirm(R.string.个人中心_退出登录提示) {
                LocalUserManager.exitLogin()
                ActivityUtils.finishAllActivitiesExceptNewest(true)
                startActivity(Intent(context, LoginActivity::class.java))
                finish()
            }
        }
    }

    private fun confirm(message: Int, action: () -> Unit) {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(getString(message))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) = action()
                override fun onCancel(dialog: BaseDialog?) {}
            })
            .show()
    }

    override fun initData() {
        mCurrentVM.action.observe(this, DataObserver<MineAction> {
            when (it.action) {
                "showToast" -> ToastUtils.showShort(it.msg as? String)
                MineAction.ACTION_LOAD_USER_INFO_SUCCESS -> {
                    val user = it.msg as User
                    tvUserName?.text = user.userName
                    GlideApp.with(this).load(user.headerImgUrl)
                        .placeholder(R.drawable.img_syq_zhanweilan)
                        .error(R.drawable.img_syq_zhanweilan)
                        .into(ivUserHead!!)
                }
                MineAction.ACTION_HAS_MESSAGE_SUCCESS ->
                    vMsgDot?.visibility = if (it.msg == true) View.VISIBLE else View.GONE
            }
        })
    }

    override fun onResume() {
        super.onResume()
        mCurrentVM.loadPersonInfo(lifecycleOwner)
        mCurrentVM.hasMessage(lifecycleOwner)
    }
}
