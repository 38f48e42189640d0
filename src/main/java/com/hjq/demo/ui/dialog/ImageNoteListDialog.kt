/*
 * Builds a common dialog whose custom body is a vertical RecyclerView of image-and-note rows, and
 * reports confirm or cancel through OnListener. Rows are handed to the adapter through setList.
 * The adapter and a LinearLayoutManager are attached to the RecyclerView only in create, and the
 * adapter is one fixed instance, so setList works whether it is called before or after create.
 * Both buttons call autoDismiss before notifying the listener.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick

/**
 *  description  : 列表--图片和备注
 */
class ImageNoteListDialog {
    interface OnListener {
        /**
         * 点击确定时触发
         *
         * @param dialog        对话框对象
         */
        fun onConfirm(dialog: BaseDialog?)

        /**
         * 点击取消时触发
         *
         * @param dialog        对话框对象
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder constructor(context: Context) : CommonDialog.Builder<Builder>(context) {
        /** 事件监听  */
        private var listener: OnListener? = null

        private val rvList: RecyclerView? by lazy { findViewById(R.id.rv_image_list) }

        private val adapter: ImageListNoteAdapter by lazy { ImageListNoteAdapter() }

        init {
            setCustomView(R.layout.dialog_image_list)
        }

        /**
         * 设置事件监听
         */
        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        override fun create(): BaseDialog {
            this.rvList?.adapter = adapter
            this.rvList?.layoutManager = LinearLayoutManager(context)
            return super.create()
        }

        /**
         * Replaces the adapter's data with the given list rather than appending to it.
         */
        fun setList(list: MutableList<ImageListNoteBean>): Builder {
            adapter.setNewInstance(list)
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            val viewId = view.id
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss()
                listener?.onConfirm(dialog)
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss()
                listener?.onCancel(dialog)
            }
        }
    }
}
