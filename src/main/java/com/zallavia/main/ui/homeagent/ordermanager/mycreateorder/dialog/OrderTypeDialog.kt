/*
 * Shows a dialog with three work-order types and a cancel option. The Builder loads the layout and
 * default animation in init, then wires the clicks in create(). Picking a type passes the built
 * dialog and the matching ORDER_TYPE_* code to the OnListener, then dismisses. The listener is
 * only read when a click happens, so setListener may be called before or after create. With no
 * listener set, a pick only closes the dialog.
 */
package com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_CONSULTATION
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_REPAIR
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_SERVICE

/**
 * 选择工单类型的对话框
 */
class OrderTypeDialog {
    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) :
        BaseDialog.Builder<Builder>(context) {
        private var listener: OnListener? = null
        override fun create(): BaseDialog {
            // Views can only be found once a content view exists; init sets one, so this guard
            // only skips wiring if it was cleared.
            if (contentView != null) {
                initView()
            }
            return super.create()
        }

        private fun initView() {
            val tvWarrantyOrder = findViewById<TextView>(R.id.tvWarrantyOrder)//维修单
            tvWarrantyOrder?.setOnClickListener {
                // The listener runs before dismiss, while the dialog is still showing.
                listener?.onSelected(dialog, ORDER_TYPE_REPAIR)
                dismiss()
            }

            val tvConsultationOrder = findViewById<TextView>(R.id.tvConsultationOrder)//咨询单
            tvConsultationOrder?.setOnClickListener {
                listener?.onSelected(dialog, ORDER_TYPE_CONSULTATION)
                dismiss()
            }

            val tvServiceOrder = findViewById<TextView>(R.id.tvServiceOrder)//服务单
            tvServiceOrder?.setOnClickListener {
                listener?.onSelected(dialog, ORDER_TYPE_SERVICE)
                dismiss()
            }

            val tvCancle = findViewById<TextView>(R.id.tvCancle)//取消
            tvCancle?.setOnClickListener { dismiss() }

        }

        init {
            setContentView(R.layout.agent_show_order_type_dialog)
            setAnimStyle(AnimAction.ANIM_DEFAULT)
        }

        override fun setGravity(gravity: Int): Builder {
            // Centered dialogs switch to the scale animation; other gravities keep the default set
            // in init.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

    }

    interface OnListener {
        fun onSelected(dialog: BaseDialog, type: Int)
    }
}
