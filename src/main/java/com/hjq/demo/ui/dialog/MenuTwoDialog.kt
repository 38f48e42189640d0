/*
 * Shows a menu dialog of title/content rows and reports the picked row or a cancel tap to a
 * listener. The Builder sets up its layout and adapter in init. setList pairs the two string lists
 * into MenuBean rows, then waits for the list's next layout to cap its height at three quarters of
 * the screen. Cancel and item clicks may dismiss the dialog first and then call OnListener. The
 * adapter draws a divider under every row except the last.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.AppAdapter

/**
 * The private constructor leaves the nested Builder, adapter, listener and bean as the only usable
 * parts.
 */
class MenuTwoDialog private constructor() {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), BaseAdapter.OnItemClickListener, View.OnLayoutChangeListener, Runnable {
        private val adapter: MenuTwoAdapter
        /**
         * Stays null until setListener is called; clicks then only dismiss, and only when
         * autoDismiss is on.
         */
        private var listener: OnListener<Any>? = null
        private val recyclerView: RecyclerView? by lazy {
            findViewById(R.id.rv_menu_list)
        }
        private val tvTitle: TextView? by lazy {
            findViewById<TextView>(R.id.tv_menu_title)
        }

        private val cancelView: TextView? by lazy {
            findViewById<TextView>(R.id.tv_menu_cancel)
        }

        /**
         * Defaults to true, so both cancel and item clicks close the dialog before the listener
         * runs.
         */
        private var autoDismiss = true

        init {
            // The content view must be set before any lazy view is read. A lazy lookup done
            // earlier would cache null for good.
            setContentView(R.layout.menu_two_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            // Routes taps on the cancel text to onClick below.
            setOnClickListener(cancelView)
            adapter = MenuTwoAdapter(getContext())
            adapter.setOnItemClickListener(this)
            recyclerView?.adapter = adapter
        }

        /**
         * Centre gravities swap the bottom slide set in init for a scale animation. An animation
         * set earlier by the caller is overwritten in that case.
         */
        override fun setGravity(gravity: Int): Builder {
            // 居中显示时使用缩放动画
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        /**
         * 设置列表
         */
        fun setList(title: List<String>, content: List<String>): Builder {
            val list: MutableList<MenuBean> = ArrayList()
            // Rows pair by index and stop at the shorter list. With three titles and two contents,
            // only two rows are built, and an empty title list gives no rows.
            for ((i, s) in title.withIndex()) {
                if (i < content.size){
                    val bean = MenuBean()
                    bean.title = s
                    bean.content = content[i]
                    list.add(bean)
                }else{
                    break
                }
            }
            adapter.setData(list)

            if (recyclerView != null) {
                // 等 RecyclerView 布局完成后再根据其高度调整大小
                recyclerView!!.addOnLayoutChangeListener(this)
            }
            return this
        }

        /**
         * 设置标题
         */
        fun setTitle(@StringRes id: Int): Builder {
            return setTitle(getString(id))
        }

        fun setTitle(text: CharSequence?): Builder {
            tvTitle?.text = text
            return this
        }

        /**
         * 设置取消文本
         */
        fun setCancel(@StringRes id: Int): Builder {
            return setCancel(getString(id))
        }

        fun setCancel(text: CharSequence?): Builder {
            cancelView?.text = text
            return this
        }

        /**
         * 自动关闭
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        /**
         * 设置监听器
         */
        fun setListener(listener: OnListener<*>?): Builder {
            this.listener = listener as OnListener<Any>?
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            if (autoDismiss) {
                dismiss()
            }
            // Any view routed here dismisses when autoDismiss is on, but only the cancel view
            // calls onCancel.
            if (view === cancelView) {
                if (listener != null) {
                    listener!!.onCancel(dialog)
                }
            }
        }

        override fun onItemClick( recyclerView: RecyclerView?, itemView: View?, position: Int) {
            if (autoDismiss) {
                dismiss()
            }
            // The position indexes the data list given to the adapter by setList.
            val bean = adapter.getItem(position)

            if (listener != null) {
                listener!!.onSelected(dialog, position, bean.title, bean.content)
            }
        }

        /**
         * Runs after the list has been measured with its new data. The resize is posted so it
         * happens after the current layout pass rather than inside it.
         */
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
            // 移除布局改变监听
            recyclerView?.removeOnLayoutChangeListener(this)
            // 布局完成后再调整 RecyclerView 的高度
            post(this)
        }

        override fun run() {
            val params = recyclerView?.layoutParams
            if (params == null)return
            // 如果内容超过屏幕的四分之三，就是只让其显示四分之三
            val maxHeight = getScreenHeight() / 4 * 3
            if (recyclerView!!.height > maxHeight) {
                // LayoutParams are reassigned only when the height really changes, which avoids an
                // extra layout request.
                if (params.height != maxHeight) {
                    params.height = maxHeight
                    recyclerView!!.layoutParams = params
                }
            } else {
                // Going back to WRAP_CONTENT lets a list capped by an earlier setList shrink again
                // when shorter data fits.
                if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    recyclerView!!.layoutParams = params
                }
            }
        }

        /**
         * 获取屏幕的高度
         */
        private fun getScreenHeight(): Int {
            return resources.displayMetrics.heightPixels
        }

    }

    class MenuTwoAdapter(context: Context) : AppAdapter<MenuBean>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppViewHolder(R.layout.menu_item_two) {
            private val textViewTitle: TextView? by lazy {
                findViewById<TextView>(R.id.tv_menu_title)
            }

            private val textViewContent: TextView? by lazy {
                findViewById<TextView>(R.id.tv_menu_content)
            }

            private val lineView: View? by lazy {
                findViewById<View>(R.id.v_menu_line)
            }

            override fun onBindView(position: Int) {
                val bean = getItem(position)
                textViewTitle?.text = bean.title
                textViewContent?.text = bean.content

                // For three rows, rows 0 and 1 show the divider and row 2 hides it. A single row
                // counts as both first and last, so its divider is hidden.
                if (position == 0) {
                    if (count == 1) {
                        lineView?.visibility = View.GONE
                    } else {
                        lineView?.visibility = View.VISIBLE
                    }
                } else if (position == count - 1) {
                    lineView?.visibility = View.GONE
                } else {
                    lineView?.visibility = View.VISIBLE
                }
            }

        }

    }

    /**
     * onCancel has an empty default body, so an implementation only has to supply onSelected.
     */
    interface OnListener<T> {

        /**
         * 选择条目时回调
         */
        fun onSelected(dialog: BaseDialog, position: Int, title: String,content: String)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    /**
     * Both fields start empty, and setList overwrites them for each row it builds.
     */
    class MenuBean() {
        var title: String = ""
        var content: String = ""
    }
}
