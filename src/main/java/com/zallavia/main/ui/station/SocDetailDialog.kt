/*
 * Builds a dialog that shows a state-of-charge value as text and as a circular progress bar, with
 * a per-device list below it. The Builder sets the custom layout in init, and the view fields look
 * up their views lazily on first use. The setters fill the text, progress and list and return the
 * Builder so calls can chain. Clicks on the confirm and cancel views call autoDismiss and then
 * pass the dialog to the optional OnListener.
 */
package com.zallavia.main.ui.station

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.ui.dialog.CommonDialog
import com.zallavia.main.ui.station.microgrip.MircoGridStationBean
import com.mikhaellopez.circularprogressbar.CircularProgressBar

class SocDetailDialog {

    class Builder(context: Context) :
        CommonDialog.Builder<Builder>(context) {
        /**
         * Each view is found by findViewById on first access and is nullable, so every use goes
         * through a safe call.
         */
        private val tvSocValue: AppCompatTextView? by lazy { findViewById(R.id.tv_soc) }
        private val rvList: RecyclerView? by lazy { findViewById(R.id.rv_list) }
        private val pbSoc: CircularProgressBar? by lazy { findViewById(R.id.pb_soc) }
        private val adapter: SocDetailAdapter by lazy { SocDetailAdapter() }
        private var listener: OnListener? = null

        init {
            // The layout is set before rvList is first read, so the lazy lookup runs against the
            // inflated soc_detail_dialog views.
            setCustomView(R.layout.soc_detail_dialog)
            rvList?.adapter = adapter
            rvList?.layoutManager = LinearLayoutManager(context)
            setCancel("")
            setConfirm(getString(R.string.弹窗_确定))
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Only the confirm and cancel ids are handled; clicks on any other view do nothing.
            when (view.id) {

                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    // With no listener set, confirm only triggers autoDismiss.
                    listener?.onConfirm(dialog)
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    if (listener != null) {
                        listener!!.onCancel(dialog)
                    }
                }
            }
        }

        override fun show() {
            super.show()
        }

        override fun dismiss() {
            super.dismiss()
        }


        fun setSocValue(value: String): Builder {
            tvSocValue?.text = value
            // The same string is parsed as a float for the progress bar, so it should be plain
            // numeric text such as "85", which gives progress 85f.
            pbSoc?.progress = NumberUtil.parseFloat(value)
            return this
        }


        fun setList(list: ArrayList<StationOverviewBean.PlantRealTimeDataBean.SocBean>): Builder {
            // The adapter gets a new mutable copy, so later changes to the caller's list do not
            // reach it.
            adapter.setNewInstance(list.toMutableList())
            // The height is set in a posted task, so it runs after the current layout pass. More
            // than 10 rows caps the list at two thirds of the screen height, and integer division
            // runs first: 2000 / 3 = 666, then 666 * 2 = 1332 px. With 10 or fewer rows the list
            // wraps its content.
            rvList?.post {
                var height = ViewGroup.LayoutParams.WRAP_CONTENT
                if (list.size > 10) {
                    height = ScreenUtils.getScreenHeight() / 3 * 2
                }
                rvList?.layoutParams?.height = height
                rvList?.requestLayout()
            }

            return this
        }

        fun setMicroList(list: ArrayList<MircoGridStationBean.PlantRealTimeDataBean.SocBean>): Builder {

            // Micro-grid rows are copied into StationOverview SocBean objects so the same adapter
            // can show them. Only deviceModel, sn and soc are carried over.
            val listA = arrayListOf<StationOverviewBean.PlantRealTimeDataBean.SocBean>()
            for (i in list) {
                val bean = StationOverviewBean.PlantRealTimeDataBean.SocBean()
                bean.deviceModel = i.deviceModel
                bean.sn = i.sn
                bean.soc = i.soc
                listA.add(bean)
            }
            adapter.setNewInstance(listA.toMutableList())
            rvList?.post {
                var height = ViewGroup.LayoutParams.WRAP_CONTENT
                if (listA.size > 10) {
                    height = ScreenUtils.getScreenHeight() / 3 * 2
                }
                rvList?.layoutParams?.height = height
                rvList?.requestLayout()
            }

            return this
        }


    }

    /**
     * 事件回调接口
     */
    interface OnListener {

        /**
         * 点击确定按钮时回调
         */
        fun onConfirm(dialog: BaseDialog)

        /**
         * 点击取消按钮时回调
         */
        fun onCancel(dialog: BaseDialog) {}
    }

}
