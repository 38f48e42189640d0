/*
 * Shows a simplified home screen with the user's name and avatar and daily, monthly and total
 * income and power figures. Stats come from SimpleHomeVm and the profile from MineVm. Both are
 * requested in initData, on every onResume and on pull-to-refresh. Results come back as action
 * events handled in initObserver, which fills the labels, stops the refresh spinner and then
 * equalizes the four card heights. A version check runs only from initData.
 */
package com.zallavia.simple.home

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.http.glide.GlideApp
import com.hjq.demo.other.AppConfig
import com.zallavia.main.common.bean.UpdateVersion
import com.zallavia.main.common.bean.User
import com.zallavia.main.ui.home.mine.MineAction
import com.zallavia.main.ui.home.mine.MineVm
import com.zallavia.main.util.AppMarketUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SimpleHomeFragment: AppVmFragment<SimpleHomeVm>() {
  /**
   * Assigned in initView; initData, onResume and the refresh listener all read it, so they must
   * run after initView or it throws.
   */
  lateinit var mMineVm: MineVm
  /**
   * Every view below is looked up once and cached by lazy; if mView is null on first access, null
   * stays cached and all later ?. calls do nothing.
   */
  private val srlHome by lazy { mView?.findViewById<SmartRefreshLayout>(R.id.srl_home) }
  //  左上角姓名
  private val tvUserName by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_user_name) }
  //  右上角头像
  private val ivUserIcon by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_home_right_icon) }
  //  今日收益
  private val tvIncomeValue by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_income_value) }
  /**
   * Each unit label is set to a caption string followed by the unit from the bean in parentheses.
   */
  private val tvIncomeUnit by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_income_unit) }
  //  今日发电量:
  private val tvPowerValue by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_power_value) }
  private val tvPowerUnit by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_power_unit) }
  //  本月发电量:
  private val tvMonthPowerValue by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_month_power_value) }
  private val tvMonthPowerUnit by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_month_power_unit) }
  //  本月收益
  private val tvMonthIncomeValue by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_month_income_value) }
  private val tvMonthIncomeUnit by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_month_income_unit) }
  //  累计发电量:
  private val tvTotalPowerValue by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_total_power_value) }
  private val tvTotalPowerUnit by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_total_power_unit) }
  //  累计收益:
  private val tvTotalIncomeValue by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_total_income_value) }
  private val tvTotalIncomeUnit by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_home_total_income_unit) }

  /**
   * These four cards are the only views resizeAllClView equalizes.
   */
  private val clMonthPower by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_home_month_power) }
  private val clMonthIncome by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_home_month_income) }
  private val clTotalPower by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_home_total_power) }
  private val clTotalIncome by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_home_total_income) }

  /**
   * Filled by initView in the order month power, month income, total power, total income; null
   * entries are skipped by the visibility checks.
   */
  var allClArray = arrayListOf<ConstraintLayout?>()

  companion object {

    // Arguments are an empty Bundle; the fragment reads no arguments.
    fun newInstance(): SimpleHomeFragment {
      val fragment = SimpleHomeFragment()
      val bundle = Bundle()
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun getLayoutId() = R.layout.fragment_simple_home

  override fun initView() {
    mMineVm = getVM(MineVm::class.java)
    initListener()
    allClArray.add(clMonthPower)
    allClArray.add(clMonthIncome)
    allClArray.add(clTotalPower)
    allClArray.add(clTotalIncome)
  }

  /**
   * Pull-to-refresh repeats the same two requests as initData; their result events end the
   * refresh.
   */
  private fun initListener() {
    srlHome?.setOnRefreshListener {
      mCurrentVM.getSimpleHomeStat(this, mContext)
      mMineVm.loadPersonInfo(this)
    }
    // Only pull-down refresh is used.
    srlHome?.setEnableLoadMore(false)
  }

  /**
   * The ignore-version setting is given the current version before checkVersion runs, and the
   * check is skipped when mContext is null or AppConfig.isZhongXingApp is true.
   */
  override fun initData() {
    mCurrentVM.getSimpleHomeStat(this, mContext)
    mMineVm.loadPersonInfo(this)
    if (mContext != null && !AppConfig.isZhongXingApp) {
      AppMarketUtils.setIgnoreVersion(AppConfig.getVersionName())
      mCurrentVM.checkVersion(this, mContext)
    }
    initObserver()
  }

  private fun initObserver() {
    mCurrentVM.action.observe(this, DataObserver {
      when (it.action) {
        "ACTION_SIMPLE_HOME_DATA" -> {
          // If msg is not a SimpleHomeBean, the labels keep their old text, but the refresh still
          // finishes and the cards are still resized.
          val bean = (it.msg as? SimpleHomeBean)
          if (bean != null) {
            tvIncomeValue?.text = bean.dayIncome
            tvIncomeUnit?.text = "${getString(R.string.关怀_今日收益)}(${bean.dayIncomeUnit})"
            tvPowerValue?.text = bean.dayElec
            tvPowerUnit?.text = "${getString(R.string.关怀_今日发电)}(${bean.dayElecUnit})"
            tvMonthPowerValue?.text = bean.monthElec
            tvMonthPowerUnit?.text = "${getString(R.string.关怀_本月发电)}(${bean.monthElecUnit})"
            tvMonthIncomeValue?.text = bean.monthIncome
            tvMonthIncomeUnit?.text = "${getString(R.string.关怀_本月收益)}(${bean.monthIncomeUnit})"
            tvTotalPowerValue?.text = bean.totalElec
            tvTotalPowerUnit?.text = "${getString(R.string.关怀_累计发电)}(${bean.totalElecUnit})"
            tvTotalIncomeValue?.text = bean.totalIncome
            tvTotalIncomeUnit?.text = "${getString(R.string.关怀_累计收益)}(${bean.totalIncomeUnit})"
          }
          srlHome?.finishRefresh()
          // Posted so the resize runs after the new text has been laid out and the card heights
          // are current.
          clMonthPower?.post {
            resizeAllClView()
          }
        }
        "ACTION_SIMPLE_HOME_DATA_FAIL" -> {
          // On failure the spinner stops and the previously shown values stay.
          srlHome?.let {
            it.finishRefresh()
          }
        }

        "action_check_update_success" -> {
          val updateVersion = it.msg as? UpdateVersion
          // A null updateVersion or isNeedUpdate counts as no update, so no dialog is shown.
          if(updateVersion?.isNeedUpdate == true){
            mCurrentVM.showUpdateDialog(mContext, updateVersion)
          }
        }
        "action_check_update_no_new_version" -> {
        }
        "showToast" -> ToastUtils.showShort(it.msg.toString())
      }
    })

    mMineVm.action.observe(this, DataObserver {
      when (it.action) {
        MineAction.ACTION_LOAD_USER_INFO_SUCCESS -> {
          // A non-User msg gives null, so the name text is cleared and the placeholder avatar is
          // loaded.
          val user = it.msg as? User
          //  左上角姓名
          tvUserName?.text = user?.userName
          //  右上角头像
          if (user?.headerImgUrl != null) {
            // The placeholder also shows when the URL fails to load; ivUserIcon!! throws if the
            // view was not found.
            GlideApp.with(mContext)
                .load(user?.headerImgUrl)
                .circleCrop() // 转换为圆形
                .error(R.drawable.img_syq_zhanweilan) // 设置错误图片
                .into(ivUserIcon!!)
          } else {
            GlideApp.with(mContext)
                .load(R.drawable.img_syq_zhanweilan)
                .circleCrop() // 转换为圆形
                .error(R.drawable.img_syq_zhanweilan) // 设置错误图片
                .into(ivUserIcon!!)

          }

        }
        "showToast" -> ToastUtils.showShort(it.msg.toString())
      }
    })
  }

  override fun onResume() {
    // Both requests run again on each resume, so the figures refresh whenever the screen returns
    // to the foreground.
    mCurrentVM.getSimpleHomeStat(this, mContext)
    mMineVm.loadPersonInfo(this)

    super.onResume()
  }

  /**
   * 重新调整ConstraintLayout的尺寸
   */
  private fun resizeAllClView(){
    // Two passes: first the largest height among visible cards, then every visible card is set to
    // it. Heights 120, 150, hidden and 130 end up as 150, 150, unchanged and 150.
    var maxClHeight = 0
    allClArray.forEach {
      if(it?.visibility == View.VISIBLE && it.height > maxClHeight){
        maxClHeight = it.height
      }
    }
    allClArray.forEach{
      if(it?.visibility == View.VISIBLE){
        val layoutParams =it.layoutParams
        layoutParams.height = maxClHeight
        it.layoutParams = layoutParams
      }
    }
  }
}
