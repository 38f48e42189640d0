/*
 * Builds a bottom-style filter dialog where the user types a device model and picks at most one
 * upgrade status from a two-column grid. Callers pass statuses with setList and a callback with
 * setListener before create(), because create() wires the views and hands mStatusList to the
 * adapter only once. On confirm, the typed text and the adapter's selected status code go to the
 * listener and the dialog closes. Reset clears the grid selection and the text.
 */
package com.zallavia.main.ui.device.upgrade

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.widget.view.ClearEditText
import com.hjq.widget.view.SmartTextView
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.EmojiFilter

class RemoteUpgradeFilterDialog {

    interface OnListener {
        /**
         * status is the selected item's code, 1 when that code is null, or -1 when nothing is
         * selected.
         */
        fun onSelected(dialog: BaseDialog?, sn: String, status: Int)

    }

    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) :
        BaseDialog.Builder<Builder>(context),
        View.OnLayoutChangeListener, Runnable {

        private val etModel by lazy { findViewById<ClearEditText>(R.id.et_inverter_filter_model)!! }

        private val tvConfirm by lazy { findViewById<SmartTextView>(R.id.tv_inverter_filter_confirm)!! }

        private val tvReset by lazy { findViewById<AppCompatTextView>(R.id.tv_inverter_filter_reset)!! }

        private val rvList by lazy { findViewById<RecyclerView>(R.id.rv_filter_statue)!! }

        private val adapter by lazy { StatusAdapter() }

        /**
         * -1 means no status; item clicks set it to the clicked code (1 if null), and reset
         * restores -1.
         */
        var currentStatue :Int = -1
        var currentDeviceModel = ""

        /**
         * Filled by setList and read by initView during create(), so later setList calls do not
         * reach a dialog already created.
         */
        var mStatusList: ArrayList<DeviceUpgradeStatusBean> = ArrayList()

        private var autoDismiss = true
        private var listener: OnListener? = null

        init {
            setContentView(R.layout.remote_upgrade_filter_dialog)
            setAnimStyle(-1)
        }

        override fun create(): BaseDialog {
            val contentView = contentView
            // Views are looked up and wired only when a content view exists; the input is capped
            // at 60 characters and passed through EmojiFilter.
            if (contentView != null) {
                initView()
                initListener()
                initObserver()

                etModel.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(60), EmojiFilter())
            }
            return super.create()
        }

        @SuppressLint("NotifyDataSetChanged", "WrongConstant")
        private fun initListener() {
            // Debounced so rapid taps fire once; the code comes from the adapter's current
            // selection, and dismiss runs even when no listener is set.
            ClickUtil.applySingleDebouncing(tvConfirm) {
                if (listener != null) {
                    val selectItem = adapter.getSelectItem()
                    listener?.onSelected(dialog, etModel.text.toString(), selectItem)
                }
                dismiss()
            }
            ClickUtil.applySingleDebouncing(tvReset) {
                // Clears both the grid selection and the tracked code so the next confirm reports
                // -1 with an empty model.
                adapter.unSelectAll()
                currentStatue = -1
                etModel.setText("")
            }
        }

        private fun initView() {
            rvList.layoutManager = GridLayoutManager(context, 2)
            rvList.adapter = adapter
            adapter.setList(mStatusList)

            // The lambda's adapter parameter shadows the field, hence this.adapter; selectItem
            // toggles, so tapping a selected item deselects it.
            adapter.setOnItemClickListener { adapter, view, position ->
                currentStatue = this.adapter.getItem(position).code ?: 1
                this.adapter.selectItem(position)
                adapter.notifyDataSetChanged()
            }
        }

        /**
         * Clears before adding, so each call replaces the previous statuses instead of appending.
         */
        fun setList(list: ArrayList<DeviceUpgradeStatusBean>): Builder {
            mStatusList.clear()
            mStatusList.addAll(list)
            return this
        }

        private fun initObserver() = Unit

        override fun setGravity(gravity: Int): Builder {
            // Centered dialogs get the scale animation; the base gravity is applied afterwards
            // either way.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) = Unit

        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
            oldTop: Int, oldRight: Int, oldBottom: Int,
        ) {
            post(this)
        }

        override fun run() = Unit

        // 获取屏幕的高度
        private fun getScreenHeight(): Int {
            return resources.displayMetrics.heightPixels
        }

    }
}
