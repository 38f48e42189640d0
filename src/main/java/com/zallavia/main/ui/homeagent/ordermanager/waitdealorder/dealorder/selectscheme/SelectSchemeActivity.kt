/*
 * Lets the user pick one existing repair advice for an order or write a new one as a cause plus a
 * scheme, then submits that choice against the order's task. initData reads "orderId" from the
 * intent and asks the view model to load the order detail. The orderDetail observer fills the list
 * and chooses the starting mode. The confirm button validates input and sends the advice with the
 * detail's taskId. Throughout, the visibility of llContent is the mode flag: visible means a new
 * scheme is being written, otherwise adapter.selectAdvice holds the choice.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dealorder.selectscheme

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.module.RepairOrderDetailVm
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dealorder.selectscheme.adapter.SelectSchemeAdapter
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.EmojiFilter

/**
 * @Description :选择方案
 */
class SelectSchemeActivity : AppVmActivity<RepairOrderDetailVm>() {
    /**
     * Set only in initData from the "orderId" extra; a null or empty value closes the screen
     * before anything is loaded.
     */
    var orderId: String? = null
    val rvScheme: RecyclerView? by lazy {
        findViewById(R.id.rvScheme)
    }
    val llNewScheme: LinearLayout? by lazy {
        findViewById(R.id.llNewScheme)
    }
    val llOpration: LinearLayout? by lazy {
        findViewById(R.id.llOpration)
    }
    /**
     * Container for the new-scheme inputs; its visibility decides which advice dealConfirmData
     * submits.
     */
    val llContent: LinearLayout? by lazy {
        findViewById(R.id.llContent)
    }
    val cbNewScheme: CheckBox? by lazy {
        findViewById(R.id.cbNewScheme)
    }
    val tvConfirm: TextView? by lazy {
        findViewById(R.id.tvConfirm)
    }
    val etCause: EditText? by lazy {
        findViewById(R.id.etCause)
    }
    val etScheme: EditText? by lazy {
        findViewById(R.id.etScheme)
    }
    val tvCauseCount: TextView? by lazy {
        findViewById(R.id.tvCauseCount)
    }
    val tvSchemeCount: TextView? by lazy {
        findViewById(R.id.tvSchemeCount)
    }
    override fun getLayoutId(): Int = R.layout.activity_select_scheme
    /**
     * Tapping a row stores that row's advice as selectAdvice, rebinds every row, and closes the
     * new-scheme editor, so the two modes stay exclusive.
     */
    val adapter: SelectSchemeAdapter by lazy {
        val scheme = SelectSchemeAdapter().apply {
            setOnItemClickListener { _, _, position ->
                selectAdvice = getItem(position)
                notifyDataSetChanged()
                llContent?.visibility = View.GONE
                cbNewScheme?.isChecked = false
            }
        }
        scheme
    }

    override fun initView() {
        BarUtils.transparentStatusBar(this)
        etCause?.addTextChangedListener(causeTextWatch)
        etScheme?.addTextChangedListener(schemeTextWatch)
        // When the box is checked and the list has no schemes, the editor is the only possible
        // mode, so the tap is ignored instead of closing it.
        ClickUtil.applySingleDebouncing(llNewScheme) {
            if (cbNewScheme?.isChecked == true) {
                if (adapter.itemCount == 0) {
                    //没有方案直接点击，默认已经选了，不进行操作
                    return@applySingleDebouncing
                }
            }
            if (llContent?.visibility == View.VISIBLE) {
                llContent?.visibility = View.GONE
                cbNewScheme?.isChecked = false
            } else {
                llContent?.visibility = View.VISIBLE
                cbNewScheme?.isChecked = true
                // Opening the editor clears the list selection, so confirm cannot fall back to a
                // stale advice.
                adapter.selectAdvice = null
                adapter.notifyDataSetChanged()
            }
        }
        ClickUtil.applySingleDebouncing(tvConfirm) {
            if (llContent?.visibility == View.VISIBLE) {
                // TextUtils.isEmpty is true for both null and "", so a missing field and an empty
                // one get the same toast; text made only of spaces passes.
                if (TextUtils.isEmpty(etCause?.text)) {
                    toast(R.string.选择方案_新方案原因不能为空)
                    return@applySingleDebouncing
                }
                if (TextUtils.isEmpty(etScheme?.text)) {
                    toast(R.string.选择方案_新方案方案不能为空)
                    return@applySingleDebouncing
                }
            } else {
                if (adapter.selectAdvice == null) {
                    toast(R.string.选择方案_方案选择)
                    return@applySingleDebouncing
                }
            }
            showConfirmDialog()
        }
        initAction()
        // The 500-character limit matches the "/500" shown by the counters, and EmojiFilter is
        // applied to both fields.
        etScheme?.filters =
            arrayOf(EmojiFilter(), InputFilter.LengthFilter(500))
        etCause?.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(500))
    }

    val causeTextWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable?) {
            // Shows the current length over the limit, for example 37 typed characters gives
            // "37/500"; a null field shows 0.
            tvCauseCount?.text = "${etCause?.text?.length ?: 0}/500"
        }

    }

    val schemeTextWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable?) {
            tvSchemeCount?.text = "${etScheme?.text?.length ?: 0}/500"
        }
    }

    /**
     * Shows no dialog of its own and goes straight to building and submitting the advice.
     */
    private fun showConfirmDialog() {
        dealConfirmData()
    }

    private fun dealConfirmData() {
        val advice: OrderDetailBean.Advice
        if (llContent?.visibility == View.VISIBLE) {
            advice = OrderDetailBean.Advice().apply {
                cause = etCause?.text?.toString()
                this.advice = etScheme?.text?.toString()
            }
        } else {
            // The confirm handler has already checked that selectAdvice is non-null in this mode,
            // so the non-null assertion relies on that check.
            advice = adapter.selectAdvice!!
        }
        val orderDetailBean = mCurrentVM.orderDetail.value
        // If the order detail has not loaded yet, the method returns and submits nothing, with no
        // message to the user.
        if (orderDetailBean !is OrderDetailBean) {
            return
        }

        mCurrentVM.requestSubmitScheme(
            lifecycleOwner, mContext,
            advice, orderDetailBean.taskId
        )
    }

    private fun initAction() {
        // Maps the view model's action events to a toast, a waiting dialog, or dismissing that
        // dialog; any other action name is ignored.
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                "showToast" -> {
                    toast(it.msg as? String)
                }
                "startWaiting" -> {
                    showDialog(it.msg as? String)
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                else -> {
                }
            }
        })
        // The operation bar fades in over 500 ms the first time detail arrives, because the GONE
        // check is false on later updates.
        mCurrentVM.orderDetail.observe(this, DataObserver { it ->
            if (llOpration?.visibility == View.GONE) {
                YoYo.with(AlphaAnimator()).duration(500).playOn(llOpration)
                llOpration?.visibility = View.VISIBLE
            }
            adapter.setNewInstance(it?.advices?.toMutableList())
            // 有方案时默认选中第一个，方案列表为空时直接进入新方案编辑
            if (it?.advices?.isEmpty() == true) {
                llContent?.visibility = View.VISIBLE
                cbNewScheme?.isChecked = true
            } else if (!it?.advices.isNullOrEmpty()) {
                adapter.selectAdvice = it?.advices!![0]
            }
        })
        // Only a true result returns RESULT_OK and closes the screen; on false the user stays and
        // can try again.
        mCurrentVM.schemeResult.observe(this, DataObserver {
            if (it) {
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    override fun initData() {
        orderId = intent.getStringExtra("orderId")
        if (TextUtils.isEmpty(orderId)) {
            finish()
            return
        }
        // The adapter is attached before the load request, so the detail observer has a bound list
        // to fill.
        rvScheme?.adapter = adapter
        mCurrentVM.workOrderDetail(lifecycleOwner, mContext, orderId)
    }

    /**
     * Turned off here because initView already makes the status bar transparent through BarUtils.
     */
    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        // Detaches the watchers added in initView before the base class tears down the activity.
        etCause?.removeTextChangedListener(causeTextWatch)
        etScheme?.removeTextChangedListener(schemeTextWatch)
        super.onDestroy()
    }
}
