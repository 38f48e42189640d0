/*
 * Shows a bottom-anchored guide dialog that lists nine title/description pairs for creating a
 * station. The constructor sets the layout, bottom gravity and an animation style of -1. When a
 * content view exists, create() attaches a StationQuesAdapter filled by getData() to the
 * RecyclerView and sizes the dialog to 80% of the screen height. onClick dismisses the dialog on
 * any click while autoDismiss is true.
 */
package com.map.googlemap.dialog

import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.map.googlemap.R

/**
 *    desc   : 创建电站引导 dialog
 */
class StationQuesDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener,
        Runnable {

        private val rvView: RecyclerView? by lazy { findViewById(R.id.rv_station_list) }

        /** 自动取消  */
        private var autoDismiss = true

        /**
         * There is one adapter per builder; each create() that finds a content view replaces its
         * data with a fresh list.
         */
        private var adapter = StationQuesAdapter()

        /** 监听器  */
        private var listener: OnListener? = null

        init {
            setContentView(R.layout.station_ques_dialog)
            // 从底部显示
            setGravity(Gravity.BOTTOM)
            setAnimStyle(-1)
        }

        override fun create(): BaseDialog {
            // List setup and height run only when a content view is present; otherwise create()
            // builds the dialog without them.
            if (contentView != null) {
                initView()
                initListener()
            }

            return super.create()
        }

        /**
         * The height is truncated by toInt(): for example, a 2000-pixel screen gives 2000 * 0.8 =
         * 1600 pixels.
         */
        private fun initView() {
            rvView?.layoutManager = LinearLayoutManager(context)
            rvView?.adapter = adapter
            // setNewInstance makes the freshly built list the adapter's data, and the rows follow
            // getData()'s order.
            adapter.setNewInstance(getData())

            // 高度为屏幕高度的 80%
            setHeight((ScreenUtils.getScreenHeight() * 0.8f).toInt())
        }

        private fun getScreenHeight(): Int {
            return context.resources.displayMetrics.heightPixels
        }

        /**
         * Center or center-vertical gravity switches to the scale animation before the gravity is
         * stored; other values keep the current style. The BOTTOM call in init therefore leaves
         * the style to the setAnimStyle(-1) that follows it.
         */
        override fun setGravity(gravity: Int): Builder {
            if ((gravity == Gravity.CENTER_VERTICAL)
                || (gravity == Gravity.CENTER)
            ) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        /**
         * 设置点击后是否自动关闭
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * Each call builds a new list of nine pairs read from string resources. The fixed order
         * here becomes the row order shown in the dialog.
         */
        fun getData(): ArrayList<QuesBean> {
            val data = ArrayList<QuesBean>()
            data.add(QuesBean(context.resources.getString(R.string.创建电站引导_地图标题),context.resources.getString(R.string.创建电站引导_地图描述)))
            data.add(QuesBean(context.resources.getString(R.string.创建电站引导_电站图片标题),context.resources.getString(R.string.创建电站引导_电站图片描述)))
            data.add(QuesBean(context.resources.getString(R.string.创建电站引导_电站名称标题),context.resources.getString(R.string.创建电站引导_电站名称描述)))
            data.add(QuesBean(context.resources.getString(R.string.创建电站引导_电站区域标题),context.resources.getString(R.string.创建电站引导_电站区域描述)))
            data.add(QuesBean(context.resources.getString(R.string.创建电站引导_详细地址标题),context.resources.getString(R.string.创建电站引导_详细地址描述)))
            data.add(QuesBean(context.resources.getString(R.string.创建电站引导_区域标题),context.resources.getString(R.string.创建电站引导_区域描述)))
            data.add(QuesBean(context.resources.getString(R.string.创建电站引导_时区标题),context.resources.getString(R.string.创建电站引导_时区描述)))
            data.add(QuesBean(context.resources.getString(R.string.创建电站引导_装机容量标题),context.resources.getString(R.string.创建电站引导_装机容量描述)))
            data.add(QuesBean(context.resources.getString(R.string.创建电站引导_电站类型标题),context.resources.getString(R.string.创建电站引导_电站类型描述)))

            return data
        }

        /**
         * Every view id is treated alike here.
         */
        override fun onClick(view: View) {
            if (autoDismiss) {
                dismiss()
            }
        }

        /**
         * Each layout change posts this builder's run() to a later pass of the message queue
         * instead of acting inside the layout callback.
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
            post(this)
        }

        private fun initListener() {
        }

        override fun run() {
        }

    }

    interface OnListener {
        fun onSelected(dialog: BaseDialog, type: Int)
    }
}
