package com.zallavia.main.ui.homeagent.mine.companyinfo

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.app.hubert.guide.util.ScreenUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseDialog
import com.hjq.base.RouteMrg
import com.hjq.base.action.AnimAction
import com.hjq.base.util.TimeZoneUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.hjq.widget.layout.SettingBar
import com.zallavia.main.common.bean.CommonItemEntity
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.mine.ResetPasswordActivity
import com.zallavia.main.ui.home.mine.SetUserInfoAction
import com.zallavia.main.ui.home.priceconfig.ElectricityPriceConfigActivity
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CountryCodeBean
import com.zallavia.main.ui.homeagent.agentmanager.detail.dialog.UpdateMobileDialog
import com.zallavia.main.ui.homeagent.agentmanager.detail.listener.CodeListener
import com.zallavia.main.ui.homeagent.mine.companyinfo.model.SetCompanyInfoVm
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.ArrayList

/**
 * description 设置公司信息
 */
class SetCompanyInfoActivity : AppVmActivity<SetCompanyInfoVm>() {
    val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.refresh_layout) }
    val llContent: LinearLayout? by lazy { findViewById(R.id.llContent) }
    val sbCompanyName: SettingBar? by lazy { findViewById(R.id.sb_company_name) }
    val sbCompanyEmail: SettingBar? by lazy { findViewById(R.id.sb_company_email) }
    val sbCompanyPhone: SettingBar? by lazy { findViewById(R.id.sb_company_phone) }
    val sbCompanyTimeZome: SettingBar? by lazy { findViewById(R.id.sb_company_time_zome) }
    val sbCompanyAddress: SettingBar? by lazy { findViewById(R.id.sb_company_address) }
    val sbUserInfoNickName: SettingBar? by lazy { findViewById(R.id.sb_user_info_nick_name) }
    val sbUserInfoEmail: SettingBar? by lazy { findViewById(R.id.sb_user_info_email) }
    val sbUserInfoMobile: SettingBar? by lazy { findViewById(R.id.sb_user_info_mobile) }
    val sbUserInfoCurrency: SettingBar? by lazy { findViewById(R.id.sb_user_info_currency) }
    val sbCompanyResetPassword: SettingBar by lazy { findViewById(R.id.sb_company_reset_password) }
    val sbElectricityPriceAllocation: SettingBar by lazy { findViewById(R.id.sb_electricity_price_allocation) }
    var companyId: String? = null
    private val mRandomNumber = ((Math.random() * 9 + 1) * 100000).toInt().toString()
    var updateMobileDialog: UpdateMobileDialog.Builder? = null
    var codeListener: CodeListener? = null

    /**
     * The same code must be checked in onActivityResult to pick out the time zone result.
     */
    var REQUEST_TIME_ZONE_SELECT_CODE = 0x15


    override fun getLayoutId(): Int = R.layout.activity_set_company_info

    override fun initView() {
        initListener()
        sbCompanyAddress?.rightView?.isSingleLine = false
        // The address is allowed to wrap, but capped at two thirds of the screen width. For
        // example, 1080 px gives 720 px.
        sbCompanyAddress?.rightView?.maxWidth = ScreenUtils.getScreenWidth(context) * 2 / 3
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.requestCompanyInfo(lifecycleOwner, mContext)
        }
        // The electricity price entry is hidden for companyType 2 and shown for every other type.
        if (LocalUserManager.getLoginUser().companyType == 2) {
            sbElectricityPriceAllocation.visibility = View.GONE
        } else {
            sbElectricityPriceAllocation.visibility = View.VISIBLE
        }
    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(sbCompanyName) {
            InputDialog.Builder(this@SetCompanyInfoActivity)
                .setAutoDismiss(false)
                .setInputRegex("^[\\u4E00-\\u9FA5A-Za-z0-9_]+\$")
                .setTitle(getString(R.string.公司信息_公司名称))
                .setContent(sbCompanyName?.rightText)
                .setHint("")
                .setMaxLength(60)
                .setWidth(com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth() - this.resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : InputDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShort(getString(R.string.正则_值不能为空))
                            return
                        }
                        //保存
                        val companyInfo = CompanyInfo()
                        companyInfo.companyName = content
                        // initData has already finished the activity when companyId is empty, so
                        // it is non-null here. A non-numeric value would throw
                        // NumberFormatException from toInt.
                        companyInfo.companyId = this@SetCompanyInfoActivity.companyId?.toInt()
                        mCurrentVM.updateCompanyInfo(lifecycleOwner, mContext, companyInfo)
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
                .show()
        }

        ClickUtil.applySingleDebouncing(sbCompanyEmail) {
            InputDialog.Builder(this@SetCompanyInfoActivity)
                .setAutoDismiss(false)
                .setTitle(getString(R.string.公司信息_公司邮箱))
                .setContent(sbCompanyEmail?.rightText)
                .setHint("")
                .setMaxLength(100)
                .setWidth(com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth() - this@SetCompanyInfoActivity.resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : InputDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        // An empty email is allowed so it can be cleared. A non-empty value must
                        // pass RegexUtils.isEmail.
                        if (!TextUtils.isEmpty(content) && !RegexUtils.isEmail(content)) {
                            ToastUtils.showShort(context.getString(R.string.邮箱格式错误))
                            return
                        }
                        val companyInfo = CompanyInfo()
                        companyInfo.companyEmail = content
                        companyInfo.companyId = this@SetCompanyInfoActivity.companyId?.toInt()
                        mCurrentVM.updateCompanyInfo(lifecycleOwner, mContext, companyInfo)
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                }).show()
        }

        ClickUtil.applySingleDebouncing(sbCompanyPhone) {
            // The dialog is prefilled from the last loaded company, so both values are null before
            // the first load completes.
            val company = mCurrentVM.company.value
            val countryCode = company?.countryCode
            val telephone = company?.companyTelephone
            showUpdateCompanyMobileDialog(countryCode, telephone)
        }

        ClickUtil.applySingleDebouncing(sbCompanyTimeZome) {
            RouteMrg.toSelectTimeZone(this@SetCompanyInfoActivity, REQUEST_TIME_ZONE_SELECT_CODE)
        }

        ClickUtil.applySingleDebouncing(sbCompanyAddress) {
            InputDialog.Builder(this@SetCompanyInfoActivity)
                .setAutoDismiss(false)
                .setTitle(getString(R.string.地址))
                .setContent(sbCompanyAddress?.rightText)
                .setHint("")
                .setMaxLength(120)
                .setWidth(com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth() - this@SetCompanyInfoActivity.resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : InputDialog.OnListener {
                    // There is no validation here, so an empty address is sent as-is and clears
                    // the field.
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        val info = CompanyInfo()
                        info.companyAddress = content
                        info.companyId = this@SetCompanyInfoActivity.companyId?.toInt()
                        mCurrentVM.updateCompanyInfo(lifecycleOwner, mContext, info)
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                }).show()
        }

        ClickUtil.applySingleDebouncing(sbUserInfoNickName) {
            InputDialog.Builder(this@SetCompanyInfoActivity)
                .setAutoDismiss(false)
                .setTitle(getString(R.string.公司信息_昵称))
                .setContent(sbUserInfoNickName?.rightText)
                .setHint("")
                .setMaxLength(60)
                .setWidth(com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth() - this@SetCompanyInfoActivity.resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : InputDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShort(getString(R.string.正则_值不能为空))
                            return
                        }
                        val info = CompanyInfo()
                        info.admin = CompanyInfo.CompanyAdmin()
                        info.admin?.userName = content
                        info.companyId = this@SetCompanyInfoActivity.companyId?.toInt()
                        mCurrentVM.updateCompanyInfo(lifecycleOwner, mContext, info)
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                }).show()
        }

        ClickUtil.applySingleDebouncing(sbUserInfoMobile) {
            // The admin's code and telephone come from companyAdmin. These are null when the
            // loaded company has no admin.
            val company = mCurrentVM.company.value
            val countryCode = company?.companyAdmin?.countryCode
            val mobile = company?.companyAdmin?.telephone
            showUpdateMobileDialog(countryCode, mobile)
        }

        ClickUtil.applySingleDebouncing(sbUserInfoEmail) {
            InputDialog.Builder(this@SetCompanyInfoActivity)
                .setAutoDismiss(false)
                .setTitle(getString(R.string.邮箱))
                .setContent(sbUserInfoEmail?.rightText)
                .setHint("")

                .setMaxLength(100)
                .setWidth(com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth() - this@SetCompanyInfoActivity.resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : InputDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        if (!TextUtils.isEmpty(content) && !RegexUtils.isEmail(content)) {
                            ToastUtils.showShort(context.getString(R.string.邮箱格式错误))
                            return
                        }
                        val info = CompanyInfo()
                        val admin = CompanyInfo.CompanyAdmin()
                        info.admin = admin
                        // The admin must keep at least one contact. An empty email is accepted
                        // only when the stored admin telephone is non-empty. The check reads the
                        // last loaded company value, so it reflects the most recent refresh rather
                        // than any unsaved edit.
                        if (TextUtils.isEmpty(content)) {
                            val telephone = mCurrentVM.company.value?.companyAdmin?.telephone
                            if (TextUtils.isEmpty(telephone)) {
                                toast(R.string.代理商详情_管理员邮箱与电话不能同时为空)
                                return
                            }
                        }
                        admin.email = content
                        info.companyId = this@SetCompanyInfoActivity.companyId?.toInt()
                        // Unlike the company fields, this dialog is dismissed before the update is
                        // sent. The extra true argument is passed only for the admin email change.
                        dialog?.dismiss()
                        mCurrentVM.updateCompanyInfo(lifecycleOwner, mContext, info, true)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                }).show()
        }

        ClickUtil.applySingleDebouncing(sbUserInfoCurrency) {
            var currencyData: ArrayList<CommonItemEntity> = ArrayList<CommonItemEntity>()
            // The currency menu opens only once a non-empty currency list has loaded. Otherwise a
            // failure toast is shown.
            if (mCurrentVM.currencyTypeList.value != null && mCurrentVM.currencyTypeList.value!!.isNotEmpty()) {
                currencyData = mCurrentVM.currencyTypeList.value!!
                val currencyList = ArrayList<String>()
                for (item in currencyData) {
                    currencyList.add(item.name)
                }
                MenuDialog.Builder(this@SetCompanyInfoActivity)
                    .setList(currencyList)
                    .setListener(object : MenuDialog.OnListener<String> {
                        override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                            val info = CompanyInfo()
                            val admin = CompanyInfo.CompanyAdmin()
                            info.admin = admin
                            // The match is made by display name. If two entries share a name, the
                            // first one's value is sent. With no match, nothing is sent, but the
                            // dialog still closes.
                            val firstOrNull = currencyData.firstOrNull { it.name == data }
                            if (firstOrNull != null) {
                                admin.currencyType = firstOrNull.`val`
                                info.companyId = this@SetCompanyInfoActivity.companyId?.toInt()
                                mCurrentVM.updateCompanyInfo(lifecycleOwner, mContext, info)
                            }
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    }).show()
            } else {
                ToastUtils.showShort(getString(R.string.币种) + getString(R.string.获取失败))
            }
        }

        ClickUtil.applySingleDebouncing(sbCompanyResetPassword) {
            this@SetCompanyInfoActivity.startActivity(
                Intent(
                    mContext,
                    ResetPasswordActivity::class.java
                )
            )
        }
        ClickUtil.applySingleDebouncing(sbElectricityPriceAllocation) {
            this@SetCompanyInfoActivity.startActivity(
                Intent(
                    mContext,
                    ElectricityPriceConfigActivity::class.java
                ).apply {
                    putExtra("type", 3)
                    // The price screen receives type 3 and the company id as the original string.
                    putExtra("companyId", companyId)
                }
            )
        }

    }

    override fun initData() {
        // Every update needs a company id, so a missing or empty extra closes the screen. The
        // return stops any requests from starting after finish.
        companyId = getString("companyId")
        if (TextUtils.isEmpty(companyId)) {
            finish()
            return
        }
        mCurrentVM.getCurrencyType(lifecycleOwner, mContext)
        initObserveData()
        // Observers are registered before the first load. autoRefresh fires the refresh listener,
        // which requests the company info.
        refreshLayout?.autoRefresh(0)
    }


    /**
     * Asks whether to keep or clear existing statistics after a time zone change. Both choices
     * save the new zone. The confirm button, labelled keep, only updates the zone. The cancel
     * button, labelled clear, also calls clearCompanyStatistic. Because of that, dismissing with
     * cancel is the destructive path.
     */
    private fun showCleadDataDialog(data: String) {
        MessageDialog.Builder(this)
            .setMessage(R.string.时区更改提示)
// 确定按钮文本
            .setConfirm(getString(R.string.保留))
// 设置取消按钮文本
            .setCancel(getString(R.string.清除))
            .setListener(object : MessageDialog.OnListener {


                override fun onConfirm(dialog: BaseDialog?) {
                    //保留之前的数据，只改变时区
                    val info = CompanyInfo()
                    info.timeZone = data
                    info.companyId = this@SetCompanyInfoActivity.companyId?.toInt()
                    mCurrentVM.updateCompanyInfo(lifecycleOwner, mContext, info)
                }

                // The time zone update and the statistics clear are started one after the other,
                // without waiting for the first to finish.
                override fun onCancel(dialog: BaseDialog?) {
                    //1，更新时区
                    val info = CompanyInfo()
                    info.timeZone = data
                    info.companyId = this@SetCompanyInfoActivity.companyId?.toInt()
                    mCurrentVM.updateCompanyInfo(lifecycleOwner, mContext, info)

                    //2,清除之前保存的数据
                    mCurrentVM.clearCompanyStatistic(
                        lifecycleOwner,
                        mContext,
                        LocalUserManager.getCompanyId().toString()
                    )

                }
            })
            .setTextColor(
                R.id.tv_ui_confirm,
                ContextCompat.getColor(this, R.color.kh_primary_color_blue_40a4d6)
            )
            .setTextColor(
                R.id.tv_ui_cancel,
                ContextCompat.getColor(this, R.color.kh_primary_color_blue_40a4d6)
            )
            .show()
    }

    private fun initObserveData() {
        mCurrentVM.action.observe(this@SetCompanyInfoActivity, DataObserver<SetUserInfoAction> { it ->
            when (it.action) {
                "startWaiting" -> {
                    showDialog(it.msg as? String)
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "showToast" -> {
                    toast(it.msg as? String)
                }
            }
        })

        mCurrentVM.company.observe(this@SetCompanyInfoActivity, DataObserver { it ->
            refreshLayout?.finishRefresh()
            if (it != null) {
                llContent?.let { content ->
                    if (content.visibility == View.GONE) {
                        YoYo.with(AlphaAnimator())
                            .duration(500)
                            .playOn(llContent)
                        content.visibility = View.VISIBLE
                    }
                    // A non-empty code is wrapped as a prefix, e.g. code "86" and telephone "123"
                    // show as "(+86)123". An empty code shows the number alone.
                    val countryCode = if (TextUtils.isEmpty(it.countryCode)) "" else "(+${it.countryCode})"
                    val companyTelephone = it.companyTelephone ?: ""
                    sbCompanyName?.setRightText(it.companyName ?: "")
                    sbCompanyEmail?.setRightText(it.companyEmail ?: "")
                    sbCompanyPhone?.setRightText(countryCode + companyTelephone)
                    sbCompanyAddress?.setRightText(it.companyAddress ?: "")
                    sbUserInfoCurrency?.setRightText(it.currencyTypeDesc ?: "")

                    it.companyAdmin?.let {
                        val countryCode = if (TextUtils.isEmpty(it.countryCode)) "" else "(+${it.countryCode})"
                        val telephone = it.telephone ?: ""
                        sbUserInfoNickName?.setRightText(it.employeeName ?: "")
                        sbUserInfoEmail?.setRightText(it.email ?: "")
                        sbUserInfoMobile?.setRightText(countryCode + telephone)
                    }

                    // A zone known to TimeZoneUtil is shown as its description, then its offset on
                    // a second line. An unknown zone is shown as the raw string.
                    val timeZoneBean = TimeZoneUtil.getTimeZoneBeanByTimeZone(it.timeZone ?: "")
                    if (timeZoneBean != null) {
                        sbCompanyTimeZome?.setRightText(timeZoneBean.desc + "\n" + timeZoneBean.offset)
                    } else {
                        sbCompanyTimeZome?.setRightText(it.timeZone ?: "")
                    }
                }
            }
        })

        //获取国码回调
        mCurrentVM.countryCodes.observe(this, DataObserver<List<CountryCodeBean>> {
            if (it != null) {
                showCountryCodeDialog(it, codeListener)
            }
        })
        //小更新成功回调
        mCurrentVM.updateResult.observe(this, DataObserver<Boolean> {
            //刷新页面
            mCurrentVM.requestCompanyInfo(lifecycleOwner, mContext, true)
        })
    }

    private fun showUpdateCompanyMobileDialog(code: String?, mobile: String?) {
        // updateMobileDialog is shared by the company phone dialog and the admin mobile dialog.
        // Any previous dialog is dismissed before the field is replaced, so a country code result
        // never lands in a stale dialog.
        updateMobileDialog?.dismiss()
        updateMobileDialog = UpdateMobileDialog.Builder(mContext)
            ?.setTitle(R.string.公司信息_公司电话)
            ?.setContent(code, mobile)
// 确定按钮文本
            ?.setConfirm(getString(R.string.弹窗_确定))
// 设置取消按钮文本
            ?.setCancel(getString(R.string.弹窗_取消))
// 设置点击按钮后不关闭对话框
            ?.setAutoDismiss(false)
            ?.setMaxLength(30)

            ?.setListener(object : UpdateMobileDialog.OnListener {

                override fun onCountryCode(dialog: BaseDialog, code: String) {
                    val countryCodes = mCurrentVM.countryCodes.value
                    // The listener is rebuilt on each tap and always writes into the dialog
                    // currently held in updateMobileDialog. When no codes are cached,
                    // listCountryCode is called. The countryCodes observer then opens the picker
                    // with this stored listener, so the listener must be set before that call.
                    codeListener = object : CodeListener {
                        override fun codeResult(code: String) {
                            updateMobileDialog?.setCode(code)
                        }
                    }
                    if (countryCodes == null || countryCodes.isEmpty()) {
                        mCurrentVM.listCountryCode(lifecycleOwner, mContext)
                    } else {
                        showCountryCodeDialog(countryCodes, codeListener)
                    }


                }

                override fun onConfirm(dialog: BaseDialog, code: String, mobile: String) {
                    dialog?.dismiss()
                    val info = CompanyInfo()
                    info.countryCode = code
                    info.companyTelephone = mobile
                    info.companyId = this@SetCompanyInfoActivity.companyId?.toInt()
                    mCurrentVM.updateCompanyInfo(lifecycleOwner, mContext, info)
                }

                override fun onCancel(dialog: BaseDialog) {
                    dialog?.dismiss()
                }
            })
        updateMobileDialog?.show()
    }

    private fun showUpdateMobileDialog(code: String?, mobile: String?) {
        updateMobileDialog?.dismiss()
        updateMobileDialog = UpdateMobileDialog.Builder(mContext)
            ?.setTitle(R.string.电话)
            ?.setContent(code, mobile)
// 确定按钮文本
            ?.setConfirm(getString(R.string.弹窗_确定))
// 设置取消按钮文本
            ?.setCancel(getString(R.string.弹窗_取消))
// 设置点击按钮后不关闭对话框
            ?.setAutoDismiss(false)
            ?.setMaxLength(30)

            ?.setListener(object : UpdateMobileDialog.OnListener {

                override fun onCountryCode(dialog: BaseDialog, code: String) {
                    val countryCodes = mCurrentVM.countryCodes.value
                    // Same flow as the company phone dialog: set the listener first, then fetch
                    // the codes or show the cached list.
                    codeListener = object : CodeListener {
                        override fun codeResult(code: String) {
                            updateMobileDialog?.setCode(code)
                        }
                    }
                    if (countryCodes == null || countryCodes.isEmpty()) {
                        mCurrentVM.listCountryCode(lifecycleOwner, mContext)
                    } else {
                        showCountryCodeDialog(countryCodes, codeListener)
                    }

                }

                override fun onConfirm(dialog: BaseDialog, code: String, mobile: String) {
                    // This mirrors the email rule: an empty mobile is allowed only while a stored
                    // admin email exists, so the two are never both cleared from this screen.
                    if (TextUtils.isEmpty(mobile)) {
                        val email = mCurrentVM.company.value?.companyAdmin?.email
                        if (TextUtils.isEmpty(email)) {
                            toast(R.string.代理商详情_管理员邮箱与电话不能同时为空)
                            return
                        }
                    }

                    val info = CompanyInfo()
                    // info is freshly built, so admin is always null at this point and a new
                    // CompanyAdmin is always created.
                    if (info.admin == null) {
                        info.admin = CompanyInfo.CompanyAdmin()
                    }
                    info.admin?.countryCode = code
                    info.admin?.mobile = mobile
                    info.companyId = this@SetCompanyInfoActivity.companyId?.toInt()
                    dialog?.dismiss()
                    // The trailing false, true arguments are passed only for the admin mobile
                    // change.
                    mCurrentVM.updateCompanyInfo(lifecycleOwner, mContext, info, false, true)
                }

                override fun onCancel(dialog: BaseDialog) {
                    dialog?.dismiss()
                }
            })
        updateMobileDialog?.show()
    }

    /**
     * Each label is the bean's name followed by its tel in parentheses, e.g. name "A" and tel "1"
     * give "A(1)". The labels are built in list order, so the selected position indexes straight
     * back into countryCodes.
     */
    private fun showCountryCodeDialog(countryCodes: List<CountryCodeBean>, codeListener: CodeListener?) {
        val codes = arrayListOf<String>()
        for (codeBean in countryCodes) {
            codes.add(codeBean.name + "(" + codeBean.tel + ")")
        }
        MenuDialog.Builder(mContext)
            .setList(codes)
            .setWidth(com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth() - this.resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MenuDialog.OnListener<String> {

                override fun onSelected(
                    dialog: BaseDialog?,
                    position: Int,
                    data: String
                ) {
                    dialog?.dismiss()
                    if (data.isNotEmpty()) {
                        // The tel of the bean at the same position is passed back, not the label
                        // text. The dialog then receives the bare code.
                        codeListener?.codeResult(countryCodes[position].tel)
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    super<MenuDialog.OnListener>.onCancel(dialog)
                }
            })
            .setGravity(Gravity.BOTTOM)
            .setAnimStyle(AnimAction.ANIM_BOTTOM)
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result carrying data is handled. An empty or missing "timeZone" extra
        // is ignored, so no prompt is shown and nothing is saved.
        if (requestCode == REQUEST_TIME_ZONE_SELECT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val timeZone = data.getStringExtra("timeZone")
            val timeOffset = data.getStringExtra("timeOffset")
            val timeDesc = data.getStringExtra("timeDesc")
            if (!TextUtils.isEmpty(timeZone)) {
                //选择了时区，弹窗提示是否清除数据
                showCleadDataDialog(timeZone!!)
            }
        }
    }
}
