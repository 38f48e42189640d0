/*
 * Shows one customer's profile from UserDetailVm and lets the operator delete the customer, reset
 * their password, or switch them between enabled and disabled. initData reads used, userId and
 * customerId from the intent, labels the toggle button and starts a refresh right away; the
 * refresh listener then asks the view model for details. Each button opens a MessageDialog first
 * and calls the matching view-model method only on confirm. Results come back through the
 * observers registered in initAction, which fill the fields, update used and set the activity
 * result.
 */
package com.zallavia.main.ui.homeagent.usermanager.detail

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseDialog
import com.hjq.base.util.TimeZoneUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.MessageDialog.OnListener
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean
import com.zallavia.main.ui.homeagent.usermanager.detail.module.UserDetailVm
import com.zallavia.main.util.ClickUtil.applySingleDebouncing
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class UserDetailActivity : AppVmActivity<UserDetailVm>() {
    val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.refresh_layout) }
    val llContent: LinearLayout? by lazy { findViewById(R.id.llContent) }
    val ivHead: ImageView? by lazy { findViewById(R.id.ivHead) }
    val tvNickName: TextView? by lazy { findViewById(R.id.tvNickName) }
    val tvEmail: TextView? by lazy { findViewById(R.id.tvEmail) }
    val tvMobile: TextView? by lazy { findViewById(R.id.tvMobile) }
    val tvSex: TextView? by lazy { findViewById(R.id.tvSex) }
    val tvBirthday: TextView? by lazy { findViewById(R.id.tvBirthday) }
    val tvCreateTime: TextView? by lazy { findViewById(R.id.tvCreateTime) }
    val tvCurrency: TextView? by lazy { findViewById(R.id.tvCurrency) }
    val tvTimeZone: TextView? by lazy { findViewById(R.id.tvTimeZone) }

    val llOpration: LinearLayout? by lazy { findViewById(R.id.llOpration) }
    val tvDelete: TextView? by lazy { findViewById(R.id.tvDelete) }
    val tvReset: TextView? by lazy { findViewById(R.id.tvReset) }
    val tvEnable: TextView? by lazy { findViewById(R.id.tvEnable) }
    /**
     * These three are filled from intent extras in initData. used is "1" while the customer is
     * enabled and is changed locally after a toggle succeeds, so the toggle button picks the right
     * dialog without reloading.
     */
    var userId: String? = null
    var used: String? = null
    var customerId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_detail
    }

    override fun initView() {
        // This screen shows one record, so only pull-to-refresh is used.
        refreshLayout?.setEnableLoadMore(false)
        // Both pull-to-refresh and autoRefresh in initData end up here, so this listener must be
        // set before autoRefresh runs or the first load would not start.
        refreshLayout?.setOnRefreshListener {
            // 获取用户信息
            mCurrentVM.getCustomerDetail(lifecycleOwner, mContext, userId, customerId)
        }
        // On confirm, the customer is deleted by customerId, and the deleteResult observer then
        // closes the screen.
        tvDelete.applySingleDebouncing {
            showResetDialog(getString(R.string.用户管理_确认删除该用户) + "?", object : OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    mCurrentVM.deleteCustomer(lifecycleOwner, mContext, customerId)
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
        }
        tvReset.applySingleDebouncing {
            showResetDialog(getString(R.string.用户详情_确认重置登录密码) + "?", object : OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // 重置密码
                    mCurrentVM.resetCustomerPassword(lifecycleOwner, mContext, customerId)
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
        }
        // One button does both jobs: used "1" leads to the disable confirmation, and any other
        // value, null included, leads to the enable confirmation.
        tvEnable.applySingleDebouncing {
            if ("1" == used) {
                showResetDialog(getString(R.string.用户管理_确认禁用该用户) + "?",
                    object : OnListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            mCurrentVM.inActivateCustomer(lifecycleOwner, mContext, customerId)
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                        }
                    }
                )
            } else { //启用
                showResetDialog(getString(R.string.用户详情_确认启用该用户) + "?",
                    object : OnListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            mCurrentVM.activateCustomer(lifecycleOwner, mContext, customerId)

                        }

                        override fun onCancel(dialog: BaseDialog?) {
                        }
                    }
                )
            }
        }
        initAction()
    }

    private fun initAction() {
        // startWaiting and stopWaiting show and hide the progress dialog, and showToast shows a
        // toast. msg becomes null if it is not a String, and any other action name is ignored.
        mCurrentVM.action.observe(this, DataObserver<DeviceAction> {
            it.apply {
                when (it.action) {
                    "startWaiting" -> showDialog(msg as? String?)
                    "stopWaiting" -> hideDialog()
                    "showToast" -> toast(msg as? String?)
                }
            }
        })
        // Every emission stops the refresh indicator, even a null one. A null payload leaves the
        // fields showing their previous values.
        mCurrentVM.userInfo.observe(this, DataObserver<UserBean?> {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            it?.apply {
                llContent?.apply {
                    // The fade-in plays only while the block is still GONE, so it runs on the
                    // first load and not on later refreshes.
                    if (visibility == View.GONE) {
                        YoYo.with(AlphaAnimator())
                            .duration(500).playOn(llContent)
                        visibility = View.VISIBLE
                    }
                }
                llOpration?.apply {
                    // The delete, reset and toggle row appears only when wpermission is true. Once
                    // it is visible it is never hidden again here.
                    if (visibility == View.GONE && wpermission == true) {
                        YoYo.with(AlphaAnimator())
                            .duration(500).playOn(llOpration)
                        visibility = View.VISIBLE
                    }
                }
                //头像 姓名 邮箱 电话 性别 出生年月 创建时间 货币 时区
                if (!TextUtils.isEmpty(headPortraitUrl) && ivHead != null) {
                    Glide.with(mContext)
                        .asBitmap()
                        .circleCrop()
                        .load(this.headPortraitUrl).into(ivHead!!)
                } else {
                    Glide.with(mContext)
                        .asBitmap()
                        .circleCrop()
                        .load(R.drawable.img_syq_zhanweilan).into(ivHead!!)
                }
                tvNickName?.setText(customerName ?: "")
                tvEmail?.setText(email ?: "")
                tvMobile?.setText(mobile ?: "")
                // Example: sex "1" gives the male string, "2" or any other non-empty value gives
                // the female string, and null or empty gives a blank.
                var sex = if (!TextUtils.isEmpty(this.sex)) {
                    if ("1" == this.sex) getString(R.string.性别_男) else getString(R.string.性别_女)
                } else ""
                tvSex?.setText(sex)
                tvBirthday?.setText(birthday ?: "")
                tvCreateTime?.setText(createTime ?: "")
                tvCurrency?.setText(currencyTypeDesc ?: "")
                // If the stored id matches an entry with a description, the field shows that
                // description and its offset on two lines. Otherwise it shows the raw timeZone
                // text.
                val currentTimeZone = TimeZoneUtil.getTimeZoneBeanByTimeZone(this.timeZone ?: "")
                if (!TextUtils.isEmpty(currentTimeZone?.desc)) {
                    tvTimeZone?.setText(
                        currentTimeZone?.desc + "\n" +
                                currentTimeZone?.offset
                    )
                } else {
                    tvTimeZone?.setText(this.timeZone ?: "")
                }
            }
        })
        // RESULT_OK is set before finish so the calling screen knows the list changed.
        mCurrentVM.deleteResult.observe(this, DataObserver<Boolean?> {
            if (it == true) { //删除成功
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        // After a disable succeeds, the screen stays open with used set to "0" and the label
        // updated, so the next tap offers enable. RESULT_OK still tells the caller that something
        // changed.
        mCurrentVM.inActivateResult.observe(this, DataObserver<Boolean?> {
            if (it == true) { //禁用成功
                used = "0"
                refreshEnable("0")
                setResult(Activity.RESULT_OK)
            }
        })
        mCurrentVM.activateResult.observe(this, DataObserver<Boolean?> {
            if (it == true) { //启用成功
                used = "1"
                refreshEnable("1")
                setResult(Activity.RESULT_OK)
            }
        })
        // Nothing is reloaded after a password reset; the success dialog only reports the result.
        mCurrentVM.resetCustomerResult.observe(this, DataObserver<Boolean?> {
            if (it == true) { //重置密码成功
                showResetSuccessDiSalog()
            }
        })
    }

    override fun initData() {
        // A missing extra leaves its field null. A null used makes the button read as enable.
        used = intent.getStringExtra("used")
        userId = intent.getStringExtra("userId")
        customerId = intent.getStringExtra("customerId")
        refreshEnable(used)
        // A delay of 0 starts the refresh at once, which triggers the listener set in initView.
        refreshLayout?.autoRefresh(0)
    }

    /**
     * Shared confirm/cancel dialog. The caller's listener decides what confirm does; the cancel
     * handlers passed in here are all empty.
     */
    private fun showResetDialog(msg: String, listener: MessageDialog.OnListener?) {
        MessageDialog.Builder(this@UserDetailActivity)
            .setMessage(msg)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(listener)
            .show()
    }

    /**
     * Information-only dialog: cancel text is null and both callbacks do nothing.
     */
    private fun showResetSuccessDiSalog() {
        MessageDialog.Builder(this@UserDetailActivity)
            .setMessage(R.string.用户详情_密码重置成功新密码为00000000)
            .setConfirm(getString(R.string.我知道了))
            .setCancel(null)
            .setListener(object : OnListener {
                override fun onCancel(dialog: BaseDialog?) {
                }

                override fun onConfirm(dialog: BaseDialog?) {
                }
            })
            .show()
    }

    /**
     * The label names the action a tap would perform: "1" (enabled) shows disable, and anything
     * else shows enable.
     */
    private fun refreshEnable(used: String?) {
        tvEnable?.setText(
            getString(if ("1" == used) R.string.用户详情_禁用 else R.string.用户详情_启用)
        )
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
