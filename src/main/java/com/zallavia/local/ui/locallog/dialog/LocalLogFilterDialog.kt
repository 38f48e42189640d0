/*
 * Builds a filter dialog for the local log list. It has three mutually exclusive type chips, a
 * text field, and Delete and Confirm buttons. setData seeds the type and search text before
 * show(), which marks the seeded chip and fills the field. Each chip click stores a type and calls
 * refreshTypeView. Confirm and Delete both dismiss first and then hand the dialog to the
 * OnListener; Confirm passes the current type (-1 when no chip is selected) and the typed text.
 */
package com.zallavia.local.ui.locallog.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.zallavia.local.ui.locallog.bean.LocalType

class LocalLogFilterDialog {

    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) : BaseDialog.Builder<Builder?>(context),
        View.OnLayoutChangeListener, Runnable {

        /**
         * Views resolve lazily against the layout set in init, and each is null if its id is
         * absent from that layout.
         */
        val etData: EditText? by lazy { findViewById(R.id.et_data) }
        val tvSettingLog: TextView?  by lazy { findViewById(R.id.tv_setting_log) }
        val tvLoopLog: TextView?  by lazy { findViewById(R.id.tv_loop_log) }
        val tvPointLog: TextView?  by lazy { findViewById(R.id.tv_point_log) }
        val tvFilterDelete: TextView? by lazy { findViewById(R.id.tv_log_filter_delete) }
        val tvFilterConfirm: TextView?  by lazy { findViewById(R.id.tv_log_filter_confirm) }

        /**
         * -1 means no type filter. content only prefills the field, because the text reported on
         * confirm is read back from etData.
         */
        private var type = -1
        private var content = ""

        private var listener: OnListener? = null


        /**
         * Click listeners are attached only here and only when a content view exists. The builder
         * itself handles clicks for all five views.
         */
        override fun create(): BaseDialog {
            if (contentView != null) {
                initView()
            }
            return super.create()
        }

        init {
            setContentView(R.layout.local_log_filter_dialog)
            setAnimStyle(-1)
        }

        private fun initView(){
            tvSettingLog?.setOnClickListener(this)
            tvLoopLog?.setOnClickListener(this)
            tvPointLog?.setOnClickListener(this)
            tvFilterDelete?.setOnClickListener(this)
            tvFilterConfirm?.setOnClickListener(this)
        }

        fun setData(type: Int, content: String): Builder{
            this.type = type
            this.content = content
            return this
        }


        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            if (view.id == R.id.tv_setting_log) {
                type = LocalType.TYPE_SETTING_LOG
                refreshTypeView()
            } else if (view.id == R.id.tv_loop_log) {
                type = LocalType.TYPE_LOOP_LOG
                refreshTypeView()
            } else if (view.id == R.id.tv_point_log) {
                type = LocalType.TYPE_POINT_LOG
                refreshTypeView()
            } else if (view.id == R.id.tv_log_filter_delete){
                // Dismisses before notifying, so the listener receives a dialog that is already
                // dismissed.
                dismiss()
                listener?.onDelete(getDialog())
            } else if (view.id == R.id.tv_log_filter_confirm){
                dismiss()
                listener?.onSelected(getDialog(), type, etData?.text?.toString() ?: "")
            }
        }

        // Toggles the chosen type; deselecting it clears the filter type
        private fun refreshTypeView(){
            // Example: with the loop chip selected, tapping loop again sets type LOOP, flips that
            // chip off and resets type to -1. Tapping setting instead selects setting and clears
            // loop.
            if (type == LocalType.TYPE_SETTING_LOG) {
                tvSettingLog?.isSelected = !(tvSettingLog?.isSelected ?: false)
                if (tvSettingLog?.isSelected != true) {
                    type = -1
                }
                tvLoopLog?.isSelected = false
                tvPointLog?.isSelected = false
            } else if (type == LocalType.TYPE_LOOP_LOG) {
                tvLoopLog?.isSelected = !(tvLoopLog?.isSelected ?: false)
                if (tvLoopLog?.isSelected != true) {
                    type = -1
                }
                tvSettingLog?.isSelected = false
                tvPointLog?.isSelected = false
            } else if (type == LocalType.TYPE_POINT_LOG) {
                tvPointLog?.isSelected = !(tvPointLog?.isSelected ?: false)
                if (tvPointLog?.isSelected != true) {
                    type = -1
                }
                tvSettingLog?.isSelected = false
                tvLoopLog?.isSelected = false
            }
        }

        override fun show() {
            super.show()
            // Because refreshTypeView toggles, a type seeded by setData turns its chip on here. A
            // type of -1 changes nothing.
            refreshTypeView()
            if (!TextUtils.isEmpty(content)) {
                etData?.setText(content)
            }
        }


        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            post(this)
        }

        override fun run() {
        }
    }

    interface OnListener {
        fun onSelected(dialog: BaseDialog, type: Int, content: String)

        fun onDelete(dialog: BaseDialog)
    }
    
}
