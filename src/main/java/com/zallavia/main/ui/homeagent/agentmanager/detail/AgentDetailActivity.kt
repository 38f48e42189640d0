/*
 * Shows an agent company's profile and its admin account, and lets the user edit each field
 * through a dialog or a picker screen. AgentDetailVm holds the data: its companyInfo feed fills
 * every row, and edits go back through updateCompanyInfo. Its updateResult feed then triggers
 * getAgentList, which reloads companyInfo and repaints the rows. Country-code and currency lists
 * are fetched on first use, and their observers open the picker once the data arrives. For that
 * reason codeListener must be set before a country-code list is requested. initData reads
 * companyId and starts the refresh whose listener initView installs.
 */
package com.zallavia.main.ui.homeagent.agentmanager.detail

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseDialog
import com.hjq.base.RouteMrg
import com.hjq.base.action.AnimAction
import com.hjq.base.util.TimeZoneUtil
import com.hjq.base.util.TimeZoneUtil.TimeZoneBean
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.home.mine.ResetPasswordActivity
import com.zallavia.main.ui.home.priceconfig.ElectricityPriceConfigActivity
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CountryCodeBean
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CurrencyCodeBean
import com.zallavia.main.ui.homeagent.agentmanager.detail.dialog.UpdateMobileDialog
import com.zallavia.main.ui.homeagent.agentmanager.detail.listener.CodeListener
import com.zallavia.main.ui.homeagent.agentmanager.detail.module.AgentDetailVm
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.zallavia.main.util.AppUtils
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class AgentDetailActivity: AppVmActivity<AgentDetailVm>(){
    /**
     * Each view is looked up on first access, so these can only be read after the layout from
     * getLayoutId is in place.
     */
    val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    val llContent by lazy { findViewById<LinearLayout>(R.id.llContent) }
    val tvCompanyName by lazy { findViewById<TextView>(R.id.tvCompanyName) }
    val tvCompanyEmail by lazy { findViewById<TextView>(R.id.tvCompanyEmail) }
    val tvCompanyTel by lazy { findViewById<TextView>(R.id.tvCompanyTel) }
    val tvTimeZone by lazy { findViewById<TextView>(R.id.tvTimeZone) }
    val tvCompanyAddress by lazy { findViewById<TextView>(R.id.tvCompanyAddress) }

    val tvNickName by lazy { findViewById<TextView>(R.id.tvNickName) }
    val tvEmail by lazy { findViewById<TextView>(R.id.tvEmail) }
    val tvTel by lazy { findViewById<TextView>(R.id.tvTel) }
    val tvCurrency by lazy { findViewById<TextView>(R.id.tvCurrency) }

    val llCompanyName by lazy { findViewById<LinearLayout>(R.id.llCompanyName) }
    val llCompanyEmail by lazy { findViewById<LinearLayout>(R.id.llCompanyEmail) }
    val llCompanyTel by lazy { findViewById<LinearLayout>(R.id.llCompanyTel) }
    val llTimeZone by lazy { findViewById<LinearLayout>(R.id.llTimeZone) }
    val llCompanyAddress by lazy { findViewById<LinearLayout>(R.id.llCompanyAddress) }

    val llNickName by lazy { findViewById<LinearLayout>(R.id.llNickName) }
    val llEmail by lazy { findViewById<LinearLayout>(R.id.llEmail) }
    val llTel by lazy { findViewById<LinearLayout>(R.id.llTel) }
    val llCurrency by lazy { findViewById<LinearLayout>(R.id.llCurrency) }
    val llElectricityPrice by lazy { findViewById<LinearLayout>(R.id.llElectricityPrice) }

    val llResetPassword by lazy { findViewById<LinearLayout>(R.id.llResetPassword) }
    /**
     * One slot is shared by all five text-input dialogs (company name, company email, address,
     * nickname, admin email), so opening any of them dismisses whichever one was open before.
     */
    var companyNameDialog: InputDialog.Builder?=null
    /**
     * This slot is shared by the admin-phone and company-phone dialogs in the same way.
     */
    var updateMobileDialog: UpdateMobileDialog.Builder ?= null

    /**
     * The admin and company phone dialogs each set this before they show or request the
     * country-code list. The countryCodes observer reads it later, so the picked code goes to
     * whichever phone dialog asked last.
     */
    var codeListener: CodeListener? = null
    /**
     * This is the request code passed to the time-zone picker screen, and it is matched again in
     * onActivityResult.
     */
    var REQUEST_TIME_ZONE_SELECT_CODE = 21

    /**
     * 时区
     */
    var mSelectTimeZone: TimeZoneBean? = null
    /**
     * This stays 0 until initData reads the launching extra, which also falls back to 0 when the
     * extra is absent.
     */
    var companyId:Int ? = 0
    /**
     * Holds the raw time-zone string from the last loaded companyInfo, or an empty string when
     * that was null.
     */
    var mTempTimeZone: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_agent_detail
    }

    /**
     * Load-more is turned off because only one record is shown. Pull-to-refresh refetches the
     * company by companyId. Each row's click is debounced so a double tap does not open two
     * dialogs.
     */
    override fun initView() {
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.getAgentList(this,mContext,companyId)
        }
        ClickUtil.applySingleDebouncing(llCompanyName){
            showUpdateCompanyNameDialog((tvCompanyName?.text?:"").toString())
        }
        ClickUtil.applySingleDebouncing(llCompanyEmail){
            showUpdateCompanyEmailDialog((tvCompanyEmail?.text?:"").toString(),true)
        }
        ClickUtil.applySingleDebouncing(llCompanyTel){
            // The phone rows read the code and number from the view model, not from the TextView,
            // because the TextView shows them joined as "(+code)number".
            val info = mCurrentVM.companyInfo.value
            showUpdateCompanyMobileDialog(info?.countryCode,info?.companyTelephone,true)
        }
        ClickUtil.applySingleDebouncing(llTimeZone){
            RouteMrg.toSelectTimeZone(this,REQUEST_TIME_ZONE_SELECT_CODE)
        }
        ClickUtil.applySingleDebouncing(llCompanyAddress){
            showUpdateCompanyAddressDialog((tvCompanyAddress?.text?:"").toString(),true)
        }

        ClickUtil.applySingleDebouncing(llNickName){
            showUpdateNickNameDialog((tvNickName?.text?:"").toString())
        }
        ClickUtil.applySingleDebouncing(llEmail){
            showUpdateEmailDialog((tvEmail?.text?:"").toString(),true)
        }
        ClickUtil.applySingleDebouncing(llTel){
            val info = mCurrentVM.companyInfo.value
            showUpdateMobileDialog(info?.admin?.countryCode,info?.admin?.mobile,true)
        }
        ClickUtil.applySingleDebouncing(llCurrency){
            // If the currency list has not been loaded yet, it is requested, and the
            // currencyTypeList observer opens the picker once the list arrives. Otherwise the
            // picker opens at once.
            var currencyTypeList = mCurrentVM.currencyTypeList.value
            if (currencyTypeList == null || currencyTypeList.isEmpty()){
                mCurrentVM.getCurrencyType(lifecycleOwner,mContext)
            }else{
                showUpdateCurrencyDialog(currencyTypeList)
            }
        }

        ClickUtil.applySingleDebouncing(llResetPassword){
            startActivity(Intent(mContext,ResetPasswordActivity::class.java))
        }
        ClickUtil.applySingleDebouncing(llElectricityPrice){
            val intent = Intent(mContext,ElectricityPriceConfigActivity::class.java)
            // The extras are type 3 and the company id as a String. A null companyId would put a
            // null string extra.
            intent.putExtra("type",3)
            intent.putExtra("companyId",companyId?.toString())
            startActivity(intent)
        }
        initAction()
    }

    /**
     * Edits the admin's phone. Auto-dismiss is off, so the dialog stays open whenever a check
     * fails and shows a toast instead. The empty-code and empty-number checks only apply when
     * canEmpty is false. After them, the number may be empty only if the admin has an email:
     * mobile "" with admin email "" is rejected, and mobile "" with an email set is saved.
     */
    private fun showUpdateMobileDialog(code: String?, mobile: String?, canEmpty:Boolean = false) {
        if (updateMobileDialog!=null)
            updateMobileDialog!!.dismiss()
        updateMobileDialog = UpdateMobileDialog.Builder(mContext)
            .setTitle(R.string.代理商详情_电话)
            .setContent(code,mobile)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setMaxLength(30)
            .setListener(object : UpdateMobileDialog.OnListener{
                override fun onCountryCode(dialog: BaseDialog?, code: String) {
                    val countryCodes = mCurrentVM.countryCodes.value
                    // Routes the later country-code pick back into the admin-phone path.
                    codeListener = UpdateMobileCountryCodeListener(this@AgentDetailActivity)
                    if (countryCodes == null || countryCodes.isEmpty()){
                        mCurrentVM.listCountryCode(lifecycleOwner,mContext)
                    }else{
                        showCountryCodeDialog(countryCodes,codeListener)
                    }
                }

                override fun onConfirm(dialog: BaseDialog?, code: String, mobile: String) {
                    if (TextUtils.isEmpty(code) && !canEmpty){
                        ToastUtils.showShort(R.string.正则_值不能为空)
                        return
                    }
                    if (TextUtils.isEmpty(mobile) && !canEmpty){
                        ToastUtils.showShort(R.string.正则_值不能为空)
                        return
                    }
                    // Starts from the loaded companyInfo, or from an empty CompanyInfo if none has
                    // loaded. An admin object is created when missing so the code and number have
                    // somewhere to go.
                    val info = mCurrentVM.companyInfo.value ?: CompanyInfo()
                    if (info.admin == null){
                        info.admin = CompanyInfo.CompanyAdmin()
                    }
                    if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(info.admin?.email)){
                        toast(R.string.代理商详情_管理员邮箱与电话不能同时为空)
                        return
                    }
                    info.admin?.countryCode = code
                    info.admin?.mobile = mobile
                    dialog?.dismiss()
                    mCurrentVM.updateCompanyInfo(
                        lifecycleOwner,mContext ,info)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            }).also { it.show() }
    }

    /**
     * Edits the company telephone. Unlike the admin version, it has no email fallback check. It
     * also dismisses before saving, so once the canEmpty check passes, the dialog closes.
     */
    private fun showUpdateCompanyMobileDialog(code: String?, mobile: String?, canEmpty:Boolean = false) {
        if (updateMobileDialog!=null)
            updateMobileDialog!!.dismiss()
        updateMobileDialog = UpdateMobileDialog.Builder(mContext)
            .setTitle(R.string.代理商详情_公司电话)
            .setContent(code,mobile)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setMaxLength(30)
            .setListener(object : UpdateMobileDialog.OnListener{
                override fun onCountryCode(dialog: BaseDialog?, code: String) {
                    val countryCodes = mCurrentVM.countryCodes.value
                    codeListener = UpdateCompanyMobileCountryCodeListener(this@AgentDetailActivity)
                    if (countryCodes == null || countryCodes.isEmpty()){
                        mCurrentVM.listCountryCode(lifecycleOwner,mContext)
                    }else{
                        showCountryCodeDialog(countryCodes,codeListener)
                    }
                }

                override fun onConfirm(dialog: BaseDialog?, code: String, mobile: String) {
                    if (TextUtils.isEmpty(mobile) && !canEmpty){
                        ToastUtils.showShort(R.string.正则_值不能为空)
                        return
                    }
                    dialog?.dismiss()
                    val info = mCurrentVM.companyInfo.value ?: CompanyInfo()
                    info.countryCode = code
                    info.companyTelephone = mobile
                    mCurrentVM.updateCompanyInfo(
                        lifecycleOwner,mContext ,info)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            }).also { it.show() }
    }

    /**
     * Builds one label per country as "name(tel)", for example name X and tel 44 give "X(44)". The
     * selection listener gets the same countryCodes list, so the tapped position indexes the
     * matching bean.
     */
    private fun showCountryCodeDialog(countryCodes: MutableList<CountryCodeBean>, codeListener: CodeListener?) {
        val list = mutableListOf<String>()
        countryCodes.forEach {
            list.add("${it.name}(${it.tel})")
        }
        MenuDialog.Builder(mContext)
            .setList(list)
            .setListener(CountryCodeSelectListener(codeListener,countryCodes))
            .setGravity(Gravity.BOTTOM)
            .setAnimStyle(AnimAction.ANIM_BOTTOM)
            .show()
    }

    /**
     * Offers the list from AppUtils.getTimeZoneList in a bottom sheet. A non-empty choice goes on
     * to the keep-or-clear prompt before anything is saved.
     */
    private fun showUpdateTimeZoneDialog(timeZone: String) {
        MenuDialog.Builder(mContext)
            .setList(AppUtils.getTimeZoneList())
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    dialog?.dismiss()
                    if (data.isNotEmpty()){
                        showCleadDataDialog(data)
                    }
                }
            })
            .setGravity(Gravity.BOTTOM)
            .setAnimStyle(AnimAction.ANIM_BOTTOM)
            .show()
    }

    /**
     * Both buttons save the new time zone. The confirm button, labelled keep, only saves. The
     * cancel button, labelled clear, also calls clearCompanyStatistic for this companyId. Outside
     * touches are ignored, so the prompt cannot be left without choosing one of the two.
     */
    private fun showCleadDataDialog(data: String) {
        MessageDialog.Builder(this)
            // 标题可以不用填写
            .setMessage(R.string.时区更改提示)
            // 确定按钮文本
            .setConfirm(getString(R.string.保留))
            .setCancel(getString(R.string.清除))
            .setCanceledOnTouchOutside(false)
            .setListener(object : MessageDialog.OnListener{
                override fun onConfirm(dialog: BaseDialog?) {
                    val info = mCurrentVM.companyInfo.value ?: CompanyInfo()
                    info.timeZone = data
                    mCurrentVM.updateCompanyInfo(
                        lifecycleOwner,mContext ,info)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    val info = mCurrentVM.companyInfo.value ?: CompanyInfo()
                    info.timeZone = data
                    mCurrentVM.updateCompanyInfo(
                        lifecycleOwner,mContext ,info)
                    // companyId is a plain Int read in initData, so the non-null assertion holds
                    // once initData has run.
                    mCurrentVM.clearCompanyStatistic(lifecycleOwner,mContext ,companyId!!.toString())
                }

            })
            .setTextColor(R.id.tv_ui_confirm, ContextCompat.getColor(this, R.color.kh_primary_color_blue_40a4d6))
            .setTextColor(R.id.tv_ui_cancel,ContextCompat.getColor(this,R.color.kh_primary_color_blue_40a4d6))
            .show()
    }

    /**
     * Menu labels are the currency names, and entries with a null name get no label.
     */
    private fun showUpdateCurrencyDialog(currencys: MutableList<CurrencyCodeBean>) {
        val list = mutableListOf<String>()
        currencys.forEach {
            it.name?.also { name -> list.add(name) }
        }
        MenuDialog.Builder(mContext)
            .setList(list)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    dialog?.dismiss()
                    if(data.isNotEmpty()) {
                        val info = mCurrentVM.companyInfo.value ?: CompanyInfo()
                        if (info.admin == null){
                            info.admin = CompanyInfo.CompanyAdmin()
                        }
                        // Only the currency type code is sent. The description shown in tvCurrency
                        // comes from the reload that follows a successful update.
                        info.admin?.currencyType = currencys[position].type
                        mCurrentVM.updateCompanyInfo(
                            lifecycleOwner,mContext ,info)
                    }
                }
            })
            .setGravity(Gravity.BOTTOM)
            .setAnimStyle(AnimAction.ANIM_BOTTOM)
            .show()
    }

    /**
     * The width is the app screen width minus 48dp, and names are capped at 60 characters. The
     * listener gets canEmpty and this activity, and does the validation and saving.
     */
    private fun showUpdateCompanyNameDialog(companyName: String, canEmpty:Boolean = false) {
        if (companyNameDialog!=null)
            companyNameDialog!!.dismiss()
        companyNameDialog = InputDialog.Builder(mContext)
            .setTitle(R.string.代理商详情_公司名称)
            .setContent(companyName)
            .setMaxLength(60)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setWidth(ScreenUtils.getAppScreenWidth()-resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(UpdateCompanyNameListener(canEmpty,this))
        companyNameDialog!!.show()
    }

    /**
     * Same pattern as the company-name dialog, reusing the same slot, with a 100-character cap.
     */
    private fun showUpdateCompanyEmailDialog(companyEmail: String, canEmpty:Boolean = false) {
        if (companyNameDialog!=null)
            companyNameDialog!!.dismiss()
        companyNameDialog = InputDialog.Builder(mContext)
            .setTitle(R.string.代理商详情_公司邮箱)
            .setContent(companyEmail)
            .setMaxLength(100)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setWidth(ScreenUtils.getAppScreenWidth()-resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(UpdateCompanyEmailListener(canEmpty,this))
        companyNameDialog!!.show()
    }

    /**
     * Same shared-slot input dialog, capped at 120 characters for the address.
     */
    private fun showUpdateCompanyAddressDialog(companyAddress: String, canEmpty:Boolean = false) {
        if (companyNameDialog!=null)
            companyNameDialog!!.dismiss()
        companyNameDialog = InputDialog.Builder(mContext)
            .setTitle(R.string.代理商详情_地址)
            .setContent(companyAddress)
            .setMaxLength(120)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setWidth(ScreenUtils.getAppScreenWidth()-resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(UpdateCompanyAddressListener(canEmpty,this))
        companyNameDialog!!.show()
    }

    /**
     * Edits the admin's user name, shown in tvNickName, with a 60-character cap.
     */
    private fun showUpdateNickNameDialog(nickName: String, canEmpty:Boolean = false) {
        if (companyNameDialog!=null)
            companyNameDialog!!.dismiss()
        companyNameDialog = InputDialog.Builder(mContext)
            .setTitle(R.string.代理商详情_昵称)
            .setContent(nickName)
            .setMaxLength(60)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setWidth(ScreenUtils.getAppScreenWidth()-resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(UpdateNickNameListener(canEmpty,this))
        companyNameDialog!!.show()
    }

    /**
     * Edits the admin's email with a 100-character cap. Clicks pass canEmpty true here and for the
     * company fields.
     */
    private fun showUpdateEmailDialog(email: String, canEmpty:Boolean = false) {
        if (companyNameDialog!=null)
            companyNameDialog!!.dismiss()
        companyNameDialog = InputDialog.Builder(mContext)
            .setTitle(R.string.代理商详情_邮箱)
            .setContent(email)
            .setMaxLength(100)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setWidth(ScreenUtils.getAppScreenWidth()-resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(UpdateEmailListener(canEmpty,this))
        companyNameDialog!!.show()
    }

    /**
     * Registers every observer that ties view-model output to the screen. It is called once from
     * initView.
     */
    private fun initAction() {
        mCurrentVM.action.observe(
            this,
            DataObserver<DeviceAction> {
                // The action strings map to the waiting dialog and toasts. Any other action value
                // is ignored.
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
            }
        )
        // Every emission ends the refresh spinner. The first emission that finds llContent gone
        // fades it in with a 500 ms alpha animation before making it visible. A null emission only
        // stops the spinner and reveals the content.
        mCurrentVM.companyInfo.observe(this,DataObserver<CompanyInfo?>{
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            if (llContent?.visibility == View.GONE){
                YoYo.with(AlphaAnimator()).duration(500).playOn(llContent)
                llContent?.visibility = View.VISIBLE
            }
            it?.apply {
                tvCompanyName?.text = companyName?:""
                tvCompanyEmail?.text = companyEmail?:""
                // A country code is wrapped as a prefix only when present: code "86" with number
                // "123" shows "(+86)123", and an empty code shows just "123".
                val countryCodePrefix = if (TextUtils.isEmpty(countryCode)) "" else "(+$countryCode)"
                tvCompanyTel?.text = StringBuilder().append(countryCodePrefix).append(companyTelephone?:"").toString()
                mTempTimeZone = timeZone?:""
                // A null zone shows the default zone's description and offset on two lines. A zone
                // string the helper cannot match keeps the default bean but takes the raw string
                // as its description and as the label. A matched zone shows its own description
                // and offset.
                if (timeZone==null){
                    mSelectTimeZone = TimeZoneUtil.getDefaultTimeZone()
                    tvTimeZone?.text = "${mSelectTimeZone?.desc}\n${mSelectTimeZone?.offset}"
                }else{
                    mSelectTimeZone = TimeZoneUtil.getTimeZoneBeanByTimeZone(timeZone?:"")
                    if (mSelectTimeZone==null){
                        mSelectTimeZone = TimeZoneUtil.getDefaultTimeZone()
                        mSelectTimeZone?.desc = timeZone?:""
                        tvTimeZone?.text = timeZone?:""
                    }else{
                        tvTimeZone?.text = "${mSelectTimeZone?.desc}\n${mSelectTimeZone?.offset}"
                    }
                }
                tvCompanyAddress?.text = companyAddress?:""

                tvNickName?.text = admin?.userName?:""
                tvEmail?.text = admin?.email?:""
                // The admin phone is formatted with the same prefix rule as the company phone.
                val adminCountryCodePrefix = if (TextUtils.isEmpty(admin?.countryCode)) "" else "(+${admin?.countryCode?:null})"
                tvTel?.text = StringBuilder().append(adminCountryCodePrefix).append(admin?.mobile?:"").toString()
                tvCurrency?.text = admin?.currencyTypeDesc?:""
            }
        })
        // Either outcome refetches the company, so the rows repaint from a fresh load. Success
        // also shows a toast and sets RESULT_OK for the screen that launched this one.
        mCurrentVM.updateResult.observe(this,DataObserver<Boolean>{
            if (!it){//更新失败
                mCurrentVM.getAgentList(this,mContext,companyId)
            }else{
                toast(R.string.公共_修改成功)
                setResult(Activity.RESULT_OK)
                mCurrentVM.getAgentList(this,mContext,companyId)
            }
        })
        // Any emission of the country-code list opens the picker, including the one that follows a
        // listCountryCode request. It uses whichever codeListener is current at that moment.
        mCurrentVM.countryCodes.observe(this,DataObserver<MutableList<CountryCodeBean>?>{
            it?.also { codes ->
                showCountryCodeDialog(codes,codeListener)
            }
        })
        // Opens the currency picker whenever the list is emitted, which is how the first click
        // gets its dialog after getCurrencyType returns.
        mCurrentVM.currencyTypeList.observe(this,DataObserver<MutableList<CurrencyCodeBean>?>{
            it?.also { currencys ->
                showUpdateCurrencyDialog(currencys)
            }
        })
    }

    /**
     * A missing companyId extra reads as 0. autoRefresh(0) starts the refresh at once, which runs
     * the listener set in initView and so loads the data.
     */
    override fun initData() {
        companyId = intent.getIntExtra("companyId",0)
        refreshLayout?.autoRefresh(0)
    }

    /**
     * Both dialog slots are dismissed before the activity goes away, so neither window outlives
     * it.
     */
    override fun onDestroy() {
        if (companyNameDialog!=null)
            companyNameDialog?.dismiss()

        if (updateMobileDialog!=null)
            updateMobileDialog!!.dismiss()
        super.onDestroy()
    }

    /**
     * Handles the result from the time-zone picker screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_TIME_ZONE_SELECT_CODE -> {
                // A cancelled pick or missing data changes nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val timeZone = data.getStringExtra("timeZone")
                    val timeOffset = data.getStringExtra("timeOffset")
                    val timeDesc = data.getStringExtra("timeDesc")
                    // The keep-or-clear prompt opens with the picked zone, and a null zone is
                    // passed as an empty string. The label below updates immediately from the
                    // returned extras, and the reload after a successful update redraws it from
                    // the server record.
                    showCleadDataDialog(timeZone?:"")
                    mSelectTimeZone = TimeZoneBean()
                    mSelectTimeZone?.timezone = timeZone?:""
                    mSelectTimeZone?.desc = timeDesc?:""
                    mSelectTimeZone?.offset = timeOffset?:""
                    tvTimeZone?.text = "${mSelectTimeZone?.desc}\n${mSelectTimeZone?.offset}"
                }
            }
            else -> {

            }
        }
    }
}
