/*
 * Builds a dialog with a search box above a list of RemoteSearchBean items and shows at most 20
 * entries, shortest names first. setList keeps the full data and shows its first entries. Each
 * edit in the box reruns searchList against that stored copy, so filtering only works after
 * setList has been called. create connects the adapter, layout manager and text watcher, and a
 * tapped row passes its property to the OnListener.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.widget.view.ClearEditText

/**
 *    desc   : 远程控制筛选弹窗
 */
class RemoteControlFilterDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context),
        View.OnLayoutChangeListener, Runnable {

        private val etSearch by lazy { findViewById<ClearEditText>(R.id.et_search_point)!! }
        private val rvList by lazy { findViewById<RecyclerView>(R.id.rv_point_list)!! }

        /**
         * Decides whether onClick closes the dialog. initView sets it to false during create, so
         * setAutoDismiss only takes effect when it is called after create.
         */
        private var autoDismiss = true

        private var listener: OnListener? = null

        private val mAdapter: RemoteSearchItemAdapter by lazy { RemoteSearchItemAdapter() }
        private val mListData: ArrayList<RemoteSearchBean> by lazy { ArrayList<RemoteSearchBean>() }

        init {
            setContentView(R.layout.remote_control_search_dialog)
            setAnimStyle(-1)
        }

        /**
         * Every edit reruns the filter with the whole current text. Clearing the box matches every
         * item whose itemName is not null.
         */
        val etStationSearchWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searchList(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        }

        override fun create(): BaseDialog {
            if (contentView != null) {
                // Wiring runs here rather than in init, and only when a layout was set.
                initView()
            }
            return super.create()
        }

        private fun initView() {
            rvList.adapter = mAdapter
            etSearch.addTextChangedListener(etStationSearchWatcher)
            rvList.layoutManager = LinearLayoutManager(context)
            autoDismiss = false
            rvList.setHasFixedSize(true)
            // The position is looked up through the adapter, so it refers to the filtered rows
            // currently shown. A null property is passed on as an empty string, and the dialog
            // stays open.
            mAdapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as RemoteSearchBean
                listener?.onSelected(dialog, item.property ?: "")
            }
        }

        fun setList(data: List<RemoteSearchBean>) {
            mListData.clear()
            mListData.addAll(data)
            // Shorter names come first, and items with a null itemName sort before all others. For
            // example, "AB", "A" and "ABC" become "A", "AB", "ABC".
            mListData.sortBy { it.itemName?.length }
            // With 35 items only the first 20 after sorting are displayed; with 12 items all 12
            // are shown.
            mAdapter.setNewInstance(if (mListData.size > 20) mListData.subList(0, 20) else mListData)
        }

        fun searchList(key: String) {
            val afterList = ArrayList<RemoteSearchBean>()
            mListData.forEach { t ->
                if (t.itemName?.contains(key, ignoreCase = true) == true) {
                    afterList.add(t)
                }
            }
            afterList.sortBy { it.itemName?.length }
            mAdapter.setNewInstance(if (afterList.size > 20) afterList.subList(0, 20) else afterList)
        }

        override fun setGravity(gravity: Int): Builder {
            // Centre gravities switch the animation to scale. Other gravities keep the style set
            // in init or by an earlier call.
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
        override fun onClick(view: View) {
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

        /**
         * 获取屏幕的高度
         */
        private val screenHeight: Int
            get() = resources.displayMetrics.heightPixels

        override fun run() {
        }

        private fun onSearch(noSn: Boolean, isReset: Boolean = false) {
        }

    }

    /**
     * 筛选监听
     */
    interface OnListener {
        /**
         * 选中某一项
         */
        fun onSelected(dialog: BaseDialog?, property: String)
    }
}
