/*
 * Builds a full-width dialog anchored to the bottom of the screen that lists station work modes in
 * a RecyclerView, on top of CommonDialog.Builder. Callers set the list, the batch-row visibility
 * and an OnListener, then call create(). create() wires up the adapter, layout manager, gravity,
 * width, animation and click handlers. Item taps and batch-row taps are forwarded to the listener,
 * and the confirm and cancel buttons call autoDismiss() before notifying it.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.zallavia.main.ui.station.StationOverviewBean

/**
 *    desc   : 工作模式列表dialog
 */
class StationWorkModeListDialog {

    interface OnListener {
        fun onConfirm(dialog: BaseDialog?)
        /**
         * onCancel has an empty default body, so implementers may skip it, while the other three
         * callbacks must be implemented.
         */
        fun onCancel(dialog: BaseDialog?) {}
        fun onItemClick(dialog: BaseDialog?, position: Int)
        fun onBatchClick(dialog: BaseDialog?)
    }

    class Builder: CommonDialog.Builder<Builder> {

        /**
         * These lazy lookups run on first access, which comes after the constructor's
         * setCustomView has supplied the layout.
         */
        private val rvList by lazy { findViewById<RecyclerView>(R.id.rv_work_mode) }
        private val llBatch by lazy { findViewById<LinearLayout>(R.id.ll_batch) }

        /**
         * A single adapter serves both setList and create(), so the list can be supplied before or
         * after create().
         */
        private val adapter by lazy { StationWorkModeAdapter() }

        private var listener: OnListener? = null

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        constructor(context: Context) : super(context) {
            setCustomView(R.layout.dialog_station_workmode_list)
        }

        override fun create(): BaseDialog {
            rvList?.adapter = adapter
            rvList?.layoutManager = LinearLayoutManager(context)

            (findViewById<View>(R.id.ll_ui_content) as LinearLayout).visibility = View.GONE
            (findViewById<View>(R.id.cv_ui_container) as CardView).setBackgroundResource(R.drawable.shape_gray_corner_8_half_top)

            // These dialog settings are applied before super.create() so the built dialog opens at
            // the bottom, spans the app screen width and uses the bottom animation.
            setGravity(Gravity.BOTTOM)
            setWidth(ScreenUtils.getAppScreenWidth())
            setAnimStyle(AnimAction.ANIM_BOTTOM); // 设置动画

            // Click handlers are attached only here, so the listener must be set before create().
            initListener()
            return super.create()
        }

        private fun initListener() {
            // With no listener, neither item nor batch handlers are attached, and a later
            // setListener call does not add them.
            if (listener == null) return
            adapter.setOnItemClickListener { adapter, view, position ->
                listener?.onItemClick(this.getDialog(), position)
            }

            // The debounce collapses rapid repeated taps on the batch row into a single
            // onBatchClick call.
            ClickUtils.applySingleDebouncing(llBatch) {
                listener?.onBatchClick(this.getDialog())
            }
        }

        fun setList(list: MutableList<StationOverviewBean.WorkModesBean>): Builder {
            adapter.setNewInstance(list)
            return this
        }


        fun setBatchMode(batchMode: Boolean) : Builder{
            if (batchMode){
                llBatch?.visibility = View.VISIBLE
            }else{
                llBatch?.visibility = View.GONE
            }
            return this
        }


        @SingleClick
        override fun onClick(view: View) {
            // Only the confirm and cancel ids are handled here, and clicks on any other view are
            // ignored.
            val id = view.id
            if (id == R.id.tv_ui_confirm) {
                // autoDismiss() is called first, and the listener then receives the same dialog
                // reference.
                autoDismiss()
                if (listener != null) {
                    listener!!.onConfirm(getDialog())
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss()
                if (listener != null) {
                    listener!!.onCancel(getDialog())
                }
            }
        }
    }
}
