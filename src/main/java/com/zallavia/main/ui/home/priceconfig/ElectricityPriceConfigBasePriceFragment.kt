/*
 * Shows a currency and two prices (start price and subsidy price) from the shared
 * ElectricityPriceConfigVm and lets the user edit the two prices. Values flow in from
 * mVm.priceSettingBean through refreshData. Edits go through a PriceInputDialog that validates the
 * text and normalizes it to four decimals before writing it back to the text view. When the view
 * model's action LiveData emits ACTION_SAVE_START, the observer copies the on-screen prices and
 * the bean's ids and unit into savePriceSettingSetConfigBean, then emits
 * ACTION_SAVE_TIME_PRICE_CONFIG.
 */
package com.zallavia.main.ui.home.priceconfig

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.AppFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.PriceInputDialog
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.DecimalFormatUtil

class ElectricityPriceConfigBasePriceFragment : AppFragment<ElectricityPriceConfigActivity>() {

    companion object {
        /**
         * The view model is stored in a plain field, not in fragment arguments. A fragment rebuilt
         * through its no-argument constructor therefore has mVm null, and initData then finishes
         * the host activity.
         */
        fun newInstance(vm: ElectricityPriceConfigVm): ElectricityPriceConfigBasePriceFragment {
            val fragment = ElectricityPriceConfigBasePriceFragment()
            fragment.mVm = vm
            return fragment
        }
    }

    var mVm: ElectricityPriceConfigVm? = null

    /**
     * These lazy lookups force-unwrap mView, so the first access must come after the layout is
     * inflated or it throws. A failed lookup is retried on the next access.
     */
    val sbCurrency by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_elec_price_currency)!! }
    val sbStartPrice by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_elec_price_grid_price)!! }
    val sbSubsidePrice by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_elec_price_allowance_price)!! }


    val tvCurrency by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_elec_price_currency)!! }
    val tvStartPrice by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_elec_price_grid_price)!! }
    val tvSubsidePrice by lazy {
        mView?.findViewById<AppCompatTextView>(R.id.tv_elec_price_allowance_price)!!
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_electricity_price_config_base_price
    }

    override fun initView() {
        initListener()
        refreshData()
    }

    private fun initListener() {
        // A confirmed value only updates the text view. It reaches the view model when the save
        // observer reads the text back.
        ClickUtil.applySingleDebouncing(sbStartPrice) {
            // 上网电价
            priceInputDialog(
                getString(R.string.电价配置_上网电价), tvStartPrice.text.toString(),
                getString(R.string.电价配置_上网电价不能为0),
                false,
                object : OnPriceDialogListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        tvStartPrice.text = content
                    }
                })
        }
        // canBe0 is true here, so 0 is accepted but negative values are rejected.
        ClickUtil.applySingleDebouncing(sbSubsidePrice) {
            // 补贴电价
            priceInputDialog(
                getString(R.string.电价配置_补贴电价), tvSubsidePrice.text.toString(),
                getString(R.string.电价配置_补贴电价不能小于0),
                true,
                object : OnPriceDialogListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        tvSubsidePrice.text = content
                    }
                })
        }
    }

    override fun initData() {
        // Without a view model nothing can be shown or saved, so the user gets a toast and the
        // activity is closed.
        if (mVm == null) {
            ToastUtils.showShort(getString(R.string.公共_数据加载失败))
            attachActivity?.finish()
            return
        }

        initObserver()
        refreshEditUI()
    }

    private fun initObserver() {
        // priceSettingBean.value is force-unwrapped, so a save start before the bean is loaded
        // throws. The save bean is filled before the next action is posted, so whatever reacts to
        // it sees op and gp already set, for example "1.5000".
        mVm?.action?.observe(this, DataObserver { action ->
            if (action.action == "ACTION_SAVE_START") {
                val bean = mVm?.priceSettingBean?.value!!

                // 设置保存配置的基本信息
                mVm?.savePriceSettingSetConfigBean?.userId = bean.userId
                mVm?.savePriceSettingSetConfigBean?.userElecPriceId = bean.userElecPriceId
                // 设置当前界面的价格信息部分
                mVm?.savePriceSettingSetConfigBean?.op = tvStartPrice.text?.toString() ?: ""
                mVm?.savePriceSettingSetConfigBean?.gp = tvSubsidePrice.text?.toString() ?: ""
                // 填充单位
                mVm?.savePriceSettingSetConfigBean?.unit = bean.unit

                // Posting the follow-up action re-notifies this observer, but the action name no
                // longer matches, so it does not loop.
                mVm?.action?.value =
                    ElectricityPriceConfigAction("ACTION_SAVE_TIME_PRICE_CONFIG")
            }
        })
    }

    /**
     * The currency label is the name of the unit entry whose getVal() text equals the bean's unit.
     * If no entry matches or its name is empty, the raw unit text is shown instead. If
     * priceUnitList has no value, the currency text is left untouched.
     */
    fun refreshData() {
        // 获取货币单位
        try {
            mVm?.priceUnitList?.value?.let {
                val value = it.firstOrNull {
                    it.getVal().toString() == mVm?.priceSettingBean?.value?.unit
                }
                if (value != null && !TextUtils.isEmpty(value.name)) {
                    tvCurrency.text = value.name
                } else {
                    tvCurrency.text = mVm?.priceSettingBean?.value?.unit
                }
            }

            var startPrice = mVm?.priceSettingBean?.value?.op
            var subsidyPrice = mVm?.priceSettingBean?.value?.gp

            // Null or empty prices skip formatting, because foramtPrice would turn "" into
            // ".0000".
            if (!startPrice.isNullOrEmpty()) {
                startPrice = foramtPrice(startPrice)
            }

            if (!subsidyPrice.isNullOrEmpty()) {
                subsidyPrice = foramtPrice(subsidyPrice)
            }

            // 设置价格信息
            tvStartPrice.text = startPrice
            tvSubsidePrice.text = subsidyPrice
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun priceInputDialog(
        title: String,
        defaultValue: String,
        be0Error: String = getString(R.string.电价配置_上网电价不能为0),
        canBe0: Boolean = false,
        listener: OnPriceDialogListener?
    ) {
        // The pattern accepts one or more digits followed by up to five characters drawn from
        // digits, '.' and '|'. Auto-dismiss is off, so a rejected value keeps the dialog open for
        // correction.
        PriceInputDialog.Builder(requireContext()).setInputRegex("^([0-9]+)([.|0-9]{1,5})?$")
            .setTitle(title).setHint("eg : 1.0000").setAutoDismiss(false)
            .setContent(defaultValue).setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : PriceInputDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    try {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShort(getString(R.string.电价配置_价格不能为空))
                            return
                        }

                        // canBe0 picks the lower bound: a negative number fails when zero is
                        // allowed, and zero or less fails otherwise. A parse exception is reported
                        // as a format error.
                        if (canBe0) {
                            val number = NumberUtil.parseFloat(content)
                            if (number < 0) {
                                ToastUtils.showShort(be0Error)
                                return
                            }
                        } else {
                            val number = NumberUtil.parseFloat(content)
                            if (number <= 0) {
                                ToastUtils.showShort(be0Error)
                                return
                            }
                        }
                    } catch (e: Exception) {
                        ToastUtils.showShort(getString(R.string.公共_格式错误))
                        return
                    }

                    // More than one dot is rejected, for example "1.2.3" splits into three parts.
                    val arr = content.split(".")
                    if (arr.size > 2) {
                        ToastUtils.showShort(getString(R.string.公共_格式错误))
                        return
                    }

                    var isContentNotNumber: String = ""

                    // A whole number gets four zero decimals appended, so "12" becomes "12.0000".
                    if (arr.size == 1) {
                        // 全是数字
                        isContentNotNumber = content + ".0000"
                    }

                    if (arr.size == 2) {
                        isContentNotNumber =
                            DecimalFormatUtil.format("0.0000", NumberUtil.parseDouble(content))
                    }

                    // The limit is inclusive: "100000" passes as "100000.0000", while "100000.5"
                    // is rejected.
                    if (isContentNotNumber.toDouble() > 100000) {
                        ToastUtils.showShort(getString(R.string.电价配置_电价最高100000))
                        return
                    }

                    // Both branches are reformatted with the same 0.0000 pattern, so the listener
                    // receives one consistent shape.
                    val value = DecimalFormatUtil.format(
                        "0.0000",
                        NumberUtil.parseDouble(isContentNotNumber)
                    )

                    // The dialog is dismissed only after a value passes every check and has been
                    // delivered.
                    listener?.onConfirm(dialog, value)

                    // 关闭dialog
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    // 关闭dialog
                    dialog?.dismiss()
                }
            }).show()
    }

    /**
     * Callback that receives the already-validated, four-decimal price text.
     */
    interface OnPriceDialogListener {
        fun onConfirm(dialog: BaseDialog?, content: String)
    }

    /**
     * 格式化价格信息，保留4位小数
     */
    fun foramtPrice(content: String): String {
        // Unlike the dialog path, this performs no range or sign checks. Input with several dots
        // yields "0.0000", and "3" yields "3.0000".
        val arr = content.split(".")
        if (arr.size > 2) {
            return "0.0000"
        }

        var isContentNotNumber: String = ""
        if (arr.size == 1) {
            // 全是数字
            isContentNotNumber = content + ".0000"
        }

        if (arr.size == 2) {
            isContentNotNumber =
                DecimalFormatUtil.format("0.0000", NumberUtil.parseDouble(content))
        }

        return isContentNotNumber
    }

    // 是否能设置电价
    private var canEdit: Boolean = true

    /**
     * This can be called before the view exists. The lazy lookups then throw inside
     * refreshEditUI's try block, and initData applies the stored flag later.
     */
    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
        // 更新一下UI
        refreshEditUI()
    }

    private fun refreshEditUI() {
        try {
            // Disabling the rows blocks taps on them, and the trailing arrow icon is shown only
            // while editing is allowed.
            sbStartPrice.isEnabled = canEdit
            sbSubsidePrice.isEnabled = canEdit

            val drawable1 = resources.getDrawable(R.drawable.icon_bdq_jinru, null)

            if (canEdit) {
                tvStartPrice.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    drawable1,
                    null
                )
                tvSubsidePrice.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    drawable1,
                    null
                )
            } else {
                tvStartPrice.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
                tvSubsidePrice.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
