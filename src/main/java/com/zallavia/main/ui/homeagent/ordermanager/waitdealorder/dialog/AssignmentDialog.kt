/*
 * Shows a searchable employee list in a dialog and, once an employee is picked and a remark
 * confirmed, hands that employee's userId and the remark to an OnListener. The Builder loads the
 * list through whichever of its two view models was set, and fills the adapter from their
 * employees LiveData. Typing in the search box is debounced by 500 ms before the list is queried
 * again. Tapping a row opens a RemarksDialog; confirming it closes both dialogs and then reports
 * the choice. setVm or setVm2 must be called before create(), because create() starts the first
 * request and the observers only for view models already set.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dialog

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.module.RepairOrderDetailVm
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.adapter.EmployeeAdapter
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.bean.EmployeeBean
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.module.WaitDealOrderVm
import com.zallavia.main.util.EmojiFilter

class AssignmentDialog {
    interface OnListener {

        fun onSelected(dialog: BaseDialog?, assignId: String?, remarks: String?)
    }

    class Builder(
        context: Context,
        val lifecycleOwner: LifecycleOwner
    ) : BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener,
        Runnable {

        val etSponsor: AppCompatEditText? by lazy { findViewById(R.id.etSponsor) }
        val rvSponsor: RecyclerView? by lazy { findViewById(R.id.rvSponsor) }
        val sponsorAdapter: EmployeeAdapter by lazy { EmployeeAdapter() }
        /**
         * Either or both may be set. Each non-null one is queried and observed, so with both set
         * every search sends two requests, and whichever result arrives last fills the list.
         */
        private var mVm: RepairOrderDetailVm? = null
        private var mVm2: WaitDealOrderVm? = null

        /**
         * Holds the pending search delay. It is replaced on each keystroke, so only the last one
         * started can fire.
         */
        var stationCountDownTimer: CountDownTimer? = null

        private var listener: OnListener? = null

        // 是否自动关闭弹窗
        private var autoDismiss = true

        init {
            setContentView(R.layout.order_assignment_dialog)
            setAnimStyle(-1)
        }

        override fun create(): BaseDialog {
            // initView sends the first unfiltered load (keyword null), and initObserver then binds
            // the employees results to the adapter. Neither runs when there is no content view.
            if (contentView != null) {
                initView()
                initListener()
                initObserver()
            }
            return super.create()
        }

        private fun initListener() {
            // A tap does not report the choice at once; it first asks for a remark about that
            // row's employee.
            sponsorAdapter.setOnItemClickListener { adapter, view, position ->
                showRemarkDialog(sponsorAdapter.getItem(position))
            }
            // Emojis are filtered out of the search text, and the text is capped at 60 characters.
            etSponsor?.setFilters(arrayOf(EmojiFilter(), InputFilter.LengthFilter(60)))

        }

        private fun showRemarkDialog(item: EmployeeBean) {
            RemarksDialog.Builder(context)
                .setContent(R.string.工单_备注)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setEmojiEnable(false)
                .setAutoDismiss(false)
                .setWidth(
                    ScreenUtils.getAppScreenWidth() - context.resources.getDimensionPixelOffset(
                        R.dimen.dp_48
                    )
                )
                .setListener(object : RemarksDialog.OnListener {
                    // The remark dialog closes first, then this dialog, and only then is the
                    // choice reported. The listener therefore receives a dialog that has already
                    // been dismissed.
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        dialog?.dismiss()
                        dismiss()
                        sendData(assignId = item.userId, remarks = content)
                    }

                    // Cancel closes only the remark dialog, leaving the employee list open for
                    // another pick.
                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
                .show()
        }

        private fun initView() {
            rvSponsor?.adapter = sponsorAdapter
            mVm?.requestEmployeeOfOperators(lifecycleOwner = lifecycleOwner, context = context, keyword = null)
            mVm2?.requestEmployeeOfOperators(lifecycleOwner = lifecycleOwner, context = context, keyword = null)
        }

        private fun initObserver() {
            mVm?.employees?.observe(lifecycleOwner, DataObserver {
                // A null or empty result clears the adapter, so rows from an earlier keyword do
                // not linger.
                if (it.isNullOrEmpty()) {
                    sponsorAdapter.setList(null)
                } else {
                    sponsorAdapter.setList(it)

                }
            })
            mVm2?.employees?.observe(lifecycleOwner, DataObserver {
                if (it.isNullOrEmpty()) {
                    sponsorAdapter.setList(null)
                } else {
                    sponsorAdapter.setList(it)

                }
            })
        }

        override fun setGravity(gravity: Int): Builder {
            // Only CENTER and CENTER_VERTICAL switch to the scale animation; any other gravity
            // keeps the style already set.
            if (Gravity.CENTER == gravity || Gravity.CENTER_VERTICAL == gravity) {
                // 动画效果修改成缩放动画
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        fun setVm(vm: RepairOrderDetailVm): Builder {
            mVm = vm
            return this
        }

        fun setVm2(vm: WaitDealOrderVm): Builder {
            mVm2 = vm
            return this
        }

        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // When autoDismiss is true, which is the default, any click routed here closes the
            // dialog without reporting a selection.
            if (autoDismiss) {
                dismiss()
            }
        }


        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            post(this)
        }

        override fun run() {

        }

        //搜索员工输入框监听
        val sponsorWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Non-empty text restarts the debounce timer. Clearing the box reloads the full list
            // at once, with no delay. For example, if "a" and then "b" are typed quickly, the
            // timer started for "a" is cancelled, and one request for "ab" goes out 500 ms after
            // "b".
            override fun afterTextChanged(s: Editable?) {
                //搜索条件改变
                if (!TextUtils.isEmpty(etSponsor?.text)) {
                    startStationCountDown()
                } else {
                    mVm?.requestEmployeeOfOperators(
                        lifecycleOwner = lifecycleOwner,
                        context = context,
                        keyword = null
                    )
                    mVm2?.requestEmployeeOfOperators(
                        lifecycleOwner = lifecycleOwner,
                        context = context,
                        keyword = null
                    )
                }
            }
        }


        private fun startStationCountDown() {
            // Cancelling the earlier timer is what makes this a debounce; without it every
            // keystroke would send its own request.
            if (null != stationCountDownTimer) {
                stationCountDownTimer?.cancel()
                stationCountDownTimer = null
            }
            // The total is 500 ms with 100 ms ticks, and the ticks do nothing; only onFinish acts.
            stationCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    // The box is read when the timer finishes, so the request uses the latest
                    // text, not the text present when the timer started.
                    val sponsor = etSponsor?.text?.toString() ?: ""
                    mVm?.requestEmployeeOfOperators(
                        lifecycleOwner = lifecycleOwner,
                        context = context,
                        keyword = sponsor
                    )
                    mVm2?.requestEmployeeOfOperators(
                        lifecycleOwner = lifecycleOwner,
                        context = context,
                        keyword = sponsor
                    )
                }
            }
            stationCountDownTimer?.start()
        }

        override fun show() {
            // The watcher is attached here and removed in dismiss, so searches are triggered only
            // between show and dismiss.
            etSponsor?.addTextChangedListener(sponsorWatcher)

            super.show()

        }

        override fun dismiss() {
            etSponsor?.removeTextChangedListener(sponsorWatcher)
            super.dismiss()
        }

        private fun sendData(
            assignId: String,
            remarks: String
        ) {
            // The dialog reference comes from the base builder, and it has been dismissed by the
            // time this is called.
            listener?.onSelected(dialog, assignId = assignId, remarks = remarks)
        }
    }
}
