/*
 * Collects the details for a new user, either an email or an area code plus phone number depending
 * on the mode, together with an agent, and submits them through AddUserVm. initView binds the
 * views, picks the mode from the arguments and attaches click handlers. initData then subscribes
 * to the view model's LiveData: loading and toast commands, the created user, the country-code
 * list and the agent name, company id and selectability. Finally it asks the view model to load
 * the person info. companyId is shared between setSelectCompany, the companyId observer and the
 * submit call, so whichever of them writes last decides the value that is sent.
 */
package com.zallavia.main.ui.homeagent.usermanager.adduser.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.AppConfig
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.widget.view.ClearEditText
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CountryCodeBean
import com.zallavia.main.ui.homeagent.stationmanager.addstationtype.AddStationTypeActivity
import com.zallavia.main.ui.homeagent.usermanager.adduser.bean.UserBean
import com.zallavia.main.ui.homeagent.usermanager.adduser.module.AddUserVm
import com.zallavia.main.ui.homeagent.usermanager.selectagent.SelectManagerActivity
import com.zallavia.main.ui.register.RegisterAction
import com.zallavia.main.util.ClickUtil

/**
 *    desc   : 注册页面
 */
class AddUserFragment : AppVmFragment<AddUserVm>() {
  var llAgent: RoundLinearLayout? = null
  var tvAgent: RoundTextView? = null
  var ivAgent: ImageView? = null
  var etEmail: ClearEditText? = null
  var llPhone: RoundLinearLayout? = null
  var tvArea: AppCompatTextView? = null
  var etPhone: ClearEditText? = null

  /** 继续添加电站 */
  var tvContinue: RoundTextView? = null

  /** 保存 */
  var tvSave: RoundTextView? = null
  /**
   * Holds TYPE_PHONE or any other mode value passed in, and is handed unchanged to the view
   * model's register call.
   */
  var mRegisterMode = 0
  var companyId: String? = null
  /**
   * When this is non-empty before initData runs, it fills the agent text and makes loadPersonInfo
   * receive false.
   */
  var selectCompanyName: String? = null;

  /**
   * Set only by the continue button and read when a created user arrives, to decide whether the
   * station screen opens next.
   */
  private var continueAddStation = false

  override fun getLayoutId(): Int {
    return R.layout.fragment_agent_add_user
  }

  @SuppressLint("SetTextI18n")
  override fun initView() {
    llAgent = mView?.findViewById(R.id.ll_agent)
    tvAgent = mView?.findViewById(R.id.tv_agent)
    ivAgent = mView?.findViewById(R.id.iv_agent)
    etEmail = mView?.findViewById(R.id.et_email)
    llPhone = mView?.findViewById(R.id.ll_phone)
    tvArea = mView?.findViewById(R.id.tv_area)
    etPhone = mView?.findViewById(R.id.et_phone)
    tvContinue = mView?.findViewById(R.id.tv_continue)
    tvSave = mView?.findViewById(R.id.tv_save)

    // consume all IME actions
    etEmail?.setOnEditorActionListener { v, actionId, event ->
      true
    }
    etPhone?.setOnEditorActionListener { v, actionId, event ->
      true
    }

    setTitle("1/3" + getString(R.string.新建用户_新建用户));
    // With no arguments the phone mode is used; Bundle.getInt also yields 0, which equals
    // TYPE_PHONE, when "type" is missing.
    val type = if (arguments != null) requireArguments().getInt("type") else TYPE_PHONE
    registerMode(type)
    initListener()

    // Under the isSiriuspv configuration the area field starts pre-filled with this prefix.
    if (AppConfig.isSiriuspv) {
      tvArea?.text = "+90"
    }
  }

  private fun initListener() {
    // The "includeMine" extra is 0 for login users whose companyType is 2 and 1 for everyone else;
    // the picker is started with request code 100.
    ClickUtil.applySingleDebouncing(llAgent) {
      val intent = Intent(mContext, SelectManagerActivity::class.java)
      intent.putExtra("includeMine",
          if (LocalUserManager.getLoginUser().companyType == 2) 0 else 1)
      startActivityForResult(intent, 100)
    }
    // If no codes are cached, this only triggers a fetch; the countryCodes observer in initData
    // opens the dialog once the list is posted.
    ClickUtil.applySingleDebouncing(tvArea) {
      val countryCodes = mCurrentVM.countryCodes.value
      if (countryCodes == null || countryCodes.isEmpty()) {
        mCurrentVM.listCountryCode(lifecycleOwner, mContext)
      } else {
        showAreaDialog(countryCodes)
      }
    }
    // Hides the keyboard and raises the flag, so a successful save also opens the station-type
    // screen.
    ClickUtil.applySingleDebouncing(tvContinue) {
      KeyboardUtils.hideSoftInput(mContext as? Activity)
      continueAddStation = true
      submitInfo()
    }
    ClickUtil.applySingleDebouncing(tvSave) {
      KeyboardUtils.hideSoftInput(mContext as? Activity)
      submitInfo()
    }
  }

  /**
   * Labels are built in the same order as countryCodes, so the selected position maps straight
   * back to its bean; a tel of 86 sets the area text to "+86". The dialog is the app screen width
   * minus dp_48.
   */
  private fun showAreaDialog(countryCodes: List<CountryCodeBean>) {
    val list: MutableList<String> = ArrayList()
    for (bean in countryCodes) {
      list.add(bean.name + "(" + bean.tel + ")")
    }
    MenuDialog.Builder(mContext)
        .setList(list)
        .setWidth(ScreenUtils.getAppScreenWidth() - resources
            .getDimensionPixelOffset(R.dimen.dp_48))
        .setListener(object : MenuDialog.OnListener<String> {
          override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
            tvArea?.text = "+" + countryCodes[position].tel
          }

          override fun onCancel(dialog: BaseDialog?) {}
        })
        .show()
  }

  /**
   * All three fields are read whatever the mode, and the view model receives mRegisterMode to
   * choose among them. Only for companyType 2 must the agent text be non-empty; otherwise a toast
   * is shown and nothing is sent.
   */
  private fun submitInfo() {
    val email = etEmail?.text?.toString() ?: ""
    val area = tvArea?.text?.toString() ?: ""
    val phone = etPhone?.text?.toString() ?: ""
    if (LocalUserManager.getLoginUser().companyType == 2) {

        if (tvAgent?.text.toString().isEmpty()) {
            ToastUtils.showShort(getString(R.string.新建用户_请选择代理商))
            return
        }
    }
    mCurrentVM.register(lifecycleOwner, mContext, mRegisterMode, companyId, email, area, phone)
  }

  override fun initData() {
    // Action strings from the view model act as commands, and any other action value is ignored.
    mCurrentVM.action.observe(lifecycleOwner, DataObserver { action: RegisterAction ->
      when (action.action) {
        "startWaiting" -> {
          showDialog(action.msg as String)
        }

        "stopWaiting" -> hideDialog()
        "showToast" -> ToastUtils.showShort(action.msg as String)
      }
    })

    // A null user is ignored. Otherwise the host activity's result is set to RESULT_OK, the
    // station screen is started with the user id as a string, the account and companyId (null sent
    // as ""), and then this screen finishes.
    mCurrentVM.addUserResult.observe(lifecycleOwner, DataObserver<UserBean?> { user: UserBean? ->
      if (user != null) {
        (mContext as Activity?)!!.setResult(Activity.RESULT_OK)
        if (continueAddStation) {
          val intent = Intent(mContext, AddStationTypeActivity::class.java)
          intent.putExtra("userId", user.userId?.toString())
          intent.putExtra("userName", user.userAccount)

          intent.putExtra("companyId", if (companyId == null) "" else companyId)
          startActivity(intent)
        }
        finish()
      }
    })

    mCurrentVM.countryCodes.observe(lifecycleOwner,
        DataObserver<List<CountryCodeBean>?> { countryCodes: List<CountryCodeBean>? ->
          if (countryCodes != null && !countryCodes.isEmpty()) {
            showAreaDialog(countryCodes)
          }
        })

    // For companyType 2 the loaded name is dropped, so the agent stays empty until the user picks
    // one, which submitInfo requires.
    mCurrentVM.userName.observe(lifecycleOwner,
        DataObserver<String?> { name: String? ->
            if (LocalUserManager.getLoginUser().companyType == 2){
                return@DataObserver
            }
            tvAgent?.text = if (name == null) "" else name
        })
    mCurrentVM.companyId.observe(lifecycleOwner,
        DataObserver<String?> { id: String? -> this.companyId = id })
    // The agent row is clickable only for a true value, and the arrow icon is shown then but never
    // hidden here.
    mCurrentVM.canSelectAgent.observe(lifecycleOwner,
        DataObserver<Boolean?> { can: Boolean? ->
          llAgent?.isClickable = can == true
          if (can == true) {
            ivAgent?.visibility = View.VISIBLE
          }
        })
    // loadPersonInfo gets true only when no company was preselected.
    if (!TextUtils.isEmpty(selectCompanyName)) {
      tvAgent?.text = if (selectCompanyName == null) "" else selectCompanyName;
    }
    mCurrentVM.loadPersonInfo(lifecycleOwner, mContext, TextUtils.isEmpty(selectCompanyName))
  }

  /**
   * This may run before initView binds tvAgent; the id and name are still stored, and initData
   * shows the name later.
   */
  fun setSelectCompany(companyId: String?, companyName: String?) {
    this.companyId = companyId
    selectCompanyName = companyName;
    tvAgent?.text = if (companyName == null) "" else companyName
    Log.d("Test", "$mRegisterMode: $tvAgent")
  }

  /**
   * TYPE_PHONE shows the phone row and hides the email field; any other value does the reverse.
   */
  private fun registerMode(mode: Int) {
    mRegisterMode = mode
    if (mode == TYPE_PHONE) {
      etEmail?.visibility = View.GONE
      llPhone?.visibility = View.VISIBLE
    } else {
      etEmail?.visibility = View.VISIBLE
      llPhone?.visibility = View.GONE
    }
  }

  companion object {
    const val TYPE_PHONE = 0
    const val TYPE_EMAIL = 1
    /**
     * Stores the mode under "type", which initView reads back.
     */
    fun newInstance(type: Int): AddUserFragment {
      val fragment = AddUserFragment()
      val bundle = Bundle().apply {
        putInt("type", type)
      }
      fragment.arguments = bundle
      return fragment
    }
  }
}
